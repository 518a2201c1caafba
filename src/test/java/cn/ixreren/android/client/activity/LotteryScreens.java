/*
 * Collects the lottery screens' steps. Each one acts on a view and then idles the main looper, so
 * the next check sees the result. openLotteryHome and openDetail return the activity the navigator
 * has on top after the click. balls reads the numbers drawn under any view, which lets tests
 * compare whole rows or lists as one string. ball and pickButton find views by their place in the
 * detail screen's layouts, as described in their comments.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.view.BallView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.AppHost;

/** Steps the lottery tests share, taken as a user takes them. */
final class LotteryScreens {

  /** Taps 彩票开奖 on the home menu. */
  static LotteryHome openLotteryHome(IxrerenMain main) {
    MemberSteps.clickHome(main, R.id.btnLotteryInfo);
    LotteryHome home = (LotteryHome) ActivityNavigator.getTopActivity();
    // listView stays null until the home screen has built it, so callers can rely on it being set.
    AppHost.waitFor(() -> home.listView != null);
    return home;
  }

  /** Taps the lottery in row position of the lottery home list. */
  static LotteryDetail openDetail(IxrerenMain main, LotteryHome home, int position) {
    // Without a layout pass the list has no child views, and getChildAt(position) would return
    // null.
    MemberSteps.layout(main);
    // The row's position is passed as both position and id.
    home.listView.performItemClick(home.listView.getChildAt(position), position, position);
    AppHost.idle();
    return (LotteryDetail) ActivityNavigator.getTopActivity();
  }

  /** The numbers drawn on the balls below view, space separated. */
  static String balls(View view) {
    if (view instanceof BallView) {
      // The number is read from the ball view's private text field.
      return " " + ReflectionHelpers.getField(view, "text");
    }
    StringBuilder numbers = new StringBuilder();
    // The ViewGroup check is part of the loop condition, so a view that is neither a ball nor a
    // group adds nothing.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      numbers.append(balls(((ViewGroup) view).getChildAt(i)));
    }
    // An empty string means no balls were found under the view.
    return numbers.toString();
  }

  /** A tap on an enabled view, as a user's tap reaches only enabled views. */
  static void tap(View view) {
    // Failing here keeps a test from reaching a handler that a disabled view would not pass on.
    assertTrue(view.isEnabled());
    view.performClick();
    AppHost.idle();
  }

  /** The self pick ball of number (from 1) in the red or blue grid, six to a row. */
  static View ball(LotteryDetail detail, boolean red, int number) {
    ViewGroup grid = (ViewGroup) detail.findViewById(red ? R.id.red_balls_layout : R.id.blue_balls_layout);
    // Number 29 gives row (29 - 1) / 6 = 4 and column (29 - 1) % 6 = 4; number 1 gives row 0,
    // column 0.
    return ((ViewGroup) grid.getChildAt((number - 1) / 6)).getChildAt((number - 1) % 6);
  }

  /** The pick bar's button: 0 save, 1 clear, 2 show. */
  static View pickButton(LotteryDetail detail, int index) {
    return ((ViewGroup) detail.findViewById(R.id.layout_pick_menu)).getChildAt(index);
  }

  /** Long-presses row of list and chooses item of its context menu. */
  static void chooseFromContextMenu(IxrerenMain main, ListView list, int row, int item) {
    MemberSteps.layout(main);
    // The assertion shows that the row's long press really opened a menu.
    assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
    Dialog menu = ShadowDialog.getLatestDialog();
    View screen = menu.getWindow().getDecorView();
    // The dialog has its own window, so it is measured within 480x1600 and laid out before its
    // ListView has item views to click.
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
    screen.layout(0, 0, 480, 1600);
    ListView items = ((AlertDialog) menu).getListView();
    items.performItemClick(items.getChildAt(item), item, item);
    AppHost.idle();
  }
}
