package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** A user's steps that the member jobs (J6-J10) share, each through the app's own views. */
final class MemberSteps {

  /** The main window on the home menu, the update offer dismissed. */
  static IxrerenMain start() {
    IxrerenMain main = AppHost.startMain();
    ShadowDialog.getLatestDialog().dismiss();
    return main;
  }

  static void clickHome(IxrerenMain main, int button) {
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(button).performClick();
  }

  /** Clicks tab i of the bottom bar (2: the user account). */
  static void clickTab(IxrerenMain main, int i) {
    ((ViewGroup) main.findViewById(R.id.layout_bottom)).getChildAt(i).performClick();
  }

  /** Logs the seeded member in on the login page on top, and waits for the page it goes on to. */
  static void login() {
    UserLogin login = (UserLogin) ActivityNavigator.getTopActivity();
    ((EditText) login.findViewById(R.id.txt_username)).setText("tester01");
    ((EditText) login.findViewById(R.id.txt_passwrod)).setText("pass1234");
    login.findViewById(R.id.btn_login).performClick();
    AppHost.waitFor(() -> !(ActivityNavigator.getTopActivity() instanceof UserLogin));
  }

  /** Opens the buy page from the home menu and buys row's product, logging in on the way. */
  static void buyLoggingIn(IxrerenMain main, int row, String name) {
    clickHome(main, R.id.btnDreamTeam);
    list(2).getChildAt(row).findViewById(R.id.item_buy).performClick();
    login();
    confirm("确定购买产品：" + name);
    waitForToast("购买产品成功");
  }

  /** The list of the page on top, once it shows at least rows rows. */
  static ListView list(int rows) {
    ActivityBase page = ActivityNavigator.getTopActivity();
    ListView list = (ListView) page.findViewById(R.id.ex_view);
    AppHost.waitFor(() -> list.getChildCount() >= rows);
    return list;
  }

  /** Waits for a dialog to show, checks that it asks message, and clicks its positive button. */
  static void confirm(String message) {
    AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    StringBuilder texts = new StringBuilder();
    AppHost.collectTexts(dialog.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.toString().contains(message));
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  static void waitForToast(String text) {
    AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  static String text(View row, int id) {
    return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
  }
}
