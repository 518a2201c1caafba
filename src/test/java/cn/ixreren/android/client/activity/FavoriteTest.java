/*
 * Saves two picks of one lottery from its detail page, then exercises the favourites screen. The
 * list shows the newest pick first. The context menu's first item starts an SMS intent with the
 * pick in its body, the second deletes one row and the third deletes all rows. Each delete is
 * checked both in the list and in the stored table that FavoriteDeleteTask and
 * FavoriteDeleteAllTask work on.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.LotteryScreens.ball;
import static cn.ixreren.android.client.activity.LotteryScreens.balls;
import static cn.ixreren.android.client.activity.LotteryScreens.chooseFromContextMenu;
import static cn.ixreren.android.client.activity.LotteryScreens.pickButton;
import static cn.ixreren.android.client.activity.LotteryScreens.tap;
import static cn.ixreren.android.client.activity.MemberSteps.dialogTexts;
import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.TableStore;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;

/** The saved picks of a lottery, sent as SMS, deleted one by one and all at once. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

  @Test
  public void favouritesListSendAndDeleteTheSavedPicks() {
    IxrerenMain main = MemberSteps.start();
    LotteryHome home = LotteryScreens.openLotteryHome(main);
    AppHost.waitFor(() -> texts(main, home.listView).contains("第24051期"));
    LotteryDetail detail = LotteryScreens.openDetail(main, home, 2);
    tap(detail.topItems.get(2));
    // Each pick taps two balls with the flag true and one with false, then the save button. It
    // waits for that button to turn disabled before starting the next pick.
    int[][] picks = { { 1, 4, 1 }, { 7, 10, 2 } };
    for (int[] pick : picks) {
      tap(ball(detail, true, pick[0]));
      tap(ball(detail, true, pick[1]));
      tap(ball(detail, false, pick[2]));
      tap(pickButton(detail, 0));
      AppHost.waitFor(() -> !pickButton(detail, 0).isEnabled());
    }
    tap(pickButton(detail, 2));
    Favorite favorite = (Favorite) ActivityNavigator.getTopActivity();
    ListView list = (ListView) favorite.findViewById(R.id.home_list);
    AppHost.waitFor(() -> list.getCount() == 2);
    assertTrue(texts(main, favorite.getWindow().getDecorView()).contains("我的选号-大乐透\n大乐透\n大乐透"));
    // The later pick is row 0, so the list is ordered newest first.
    assertEquals(" 7 10 2", balls(list.getChildAt(0)));

    chooseFromContextMenu(main, list, 0, 0);
    Intent sms = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, sms.getAction());
    assertEquals("vnd.android-dir/mms-sms", sms.getType());
    assertEquals("我选了一注大乐透，号码：7,10,|2,", sms.getStringExtra("sms_body"));

    chooseFromContextMenu(main, list, 0, 1);
    assertTrue(dialogTexts().contains("确定要删除这条记录吗？"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.waitFor(() -> dialogTexts().contains("删除成功"));
    // The table name is table_save plus the type, as in the delete tasks, so this checks the rows
    // of lottery type 2.
    assertEquals(1, TableStore.countRows("table_save2"));
    // The remaining row moves up to position 0 after the removal.
    assertEquals(" 1 4 1", balls(list.getChildAt(0)));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

    chooseFromContextMenu(main, list, 0, 2);
    assertTrue(dialogTexts().contains("确定要删除全部记录吗？"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Both conditions are waited on: the list empties and the result dialog shows; the empty
    // message appears only after that dialog is dismissed.
    AppHost.waitFor(() -> list.getCount() == 0 && ShadowDialog.getLatestDialog().isShowing());
    assertEquals(0, TableStore.countRows("table_save2"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AppHost.idle();
    assertTrue(dialogTexts().contains("暂无保存的号码"));
  }
}
