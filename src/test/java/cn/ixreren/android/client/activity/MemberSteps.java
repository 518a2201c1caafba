/*
 * Holds the user steps shared by the screen tests. Each one clicks the app's own views and waits
 * through AppHost until the app's state or the navigator's top activity shows the result. login
 * reads the session before clicking, so a session left from an earlier step cannot end its wait.
 * texts and dialogTexts turn a view tree into one string with a line break before each text. Tests
 * match that string against whole runs of screen text.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** A user's steps that the screen tests share, each through the app's own views. */
final class MemberSteps {

  /** The main window on the home menu, the update offer dismissed. */
  static IxrerenMain start() {
    IxrerenMain main = AppHost.startMain();
    // Start leaves an update offer dialog showing, and it is dismissed so that later dialog
    // lookups find the test's own dialogs.
    ShadowDialog.getLatestDialog().dismiss();
    return main;
  }

  static void clickHome(IxrerenMain main, int button) {
    // The home menu buttons live in the "tab_homemenu" child activity, not in the main window's
    // own views.
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(button).performClick();
  }

  /** Clicks tab i of the bottom bar (2: the user account). */
  static void clickTab(IxrerenMain main, int i) {
    ((ViewGroup) main.findViewById(R.id.layout_bottom)).getChildAt(i).performClick();
  }

  /** Opens the root menu (the top bar's more button) and clicks its row (0 login, 1 register, ...). */
  static void clickRootMenuRow(IxrerenMain main, int row) {
    main.findViewById(R.id.btn_more).performClick();
    ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
    // The click passes a null view and id 0; only the row position is given.
    rows.performItemClick(null, row, 0);
    // Idling runs what the row click queued, so the next page is on top when this returns.
    AppHost.idle();
  }

  static void login() {
    // Uses the test account's right password.
    login("pass1234");
  }

  static void login(String password) {
    login("tester01", password);
  }

  /**
   * Logs member in with password on the login page on top, and waits for a new session and the
   * page it goes on to.
   */
  static void login(String member, String password) {
    UserLogin login = (UserLogin) ActivityNavigator.getTopActivity();
    // The session held before the click is kept, so only a new session can end the wait below.
    String before = AppUtils.session;
    ((EditText) login.findViewById(R.id.txt_username)).setText(member);
    ((EditText) login.findViewById(R.id.txt_passwrod)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
    // The wait also needs the login page to leave the top, so callers act on the page the login
    // goes on to.
    AppHost.waitFor(() -> AppUtils.session != null && !AppUtils.session.equals(before)
        && !(ActivityNavigator.getTopActivity() instanceof UserLogin));
  }

  /** Fills the register form on screen and clicks 注册. */
  static void register(ActivityBase screen, String name, String password, String repeat,
      String email, String mobile, String captcha) {
    ((EditText) screen.findViewById(R.id.txt_username)).setText(name);
    ((EditText) screen.findViewById(R.id.txt_passwrod)).setText(password);
    ((EditText) screen.findViewById(R.id.txt_check_passwrod)).setText(repeat);
    ((EditText) screen.findViewById(R.id.txt_email)).setText(email);
    ((EditText) screen.findViewById(R.id.txt_mobile)).setText(mobile);
    ((EditText) screen.findViewById(R.id.txt_check_number)).setText(captcha);
    // No wait is made here; callers wait for the toast or page they expect.
    screen.findViewById(R.id.btn_register).performClick();
  }

  /** Opens the buy page from the home menu and buys row's product, logging in on the way. */
  static void buyLoggingIn(IxrerenMain main, int row, String name) {
    clickHome(main, R.id.btnDreamTeam);
    // The row is taken only once the buy list shows at least two rows.
    list(2).getChildAt(row).findViewById(R.id.item_buy).performClick();
    login();
    confirm("确定购买产品：" + name);
    // The wait ends only on the success toast, so a refused buy times out here.
    waitForToast("购买产品成功");
  }

  /** Opens the live scores of 德甲 (league 2) from the home menu. */
  static LiveScoreList openBundesligaScores(IxrerenMain main) {
    clickHome(main, R.id.btnLiveScore);
    ChooseLeague choose = (ChooseLeague) ActivityNavigator.getTopActivity();
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    // 德甲 is a 甲级 league: its button sits in that category's section
    Button bundesliga = (Button) choose.findViewById(R.id.layout_first).findViewWithTag(2);
    // The text check shows that the tag lookup found the expected button.
    assertEquals("德甲", bundesliga.getText().toString());
    bundesliga.performClick();
    choose.findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof LiveScoreList);
    return (LiveScoreList) ActivityNavigator.getTopActivity();
  }

  /** The list of the page on top, once it shows at least rows rows. */
  static ListView list(int rows) {
    ActivityBase page = ActivityNavigator.getTopActivity();
    ListView list = (ListView) page.findViewById(R.id.ex_view);
    // The list's child count only grows after layout, so callers that need a row get one back.
    AppHost.waitFor(() -> list.getChildCount() >= rows);
    return list;
  }

  /** Waits for a dialog to show, checks that it asks message, and clicks its positive button. */
  static void confirm(String message) {
    // The dialog must be both present and showing, since the latest dialog may be an old one that
    // was closed.
    AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing());
    String texts = dialogTexts();
    assertTrue(texts, texts.contains(message));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  static void waitForToast(String text) {
    AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  static String text(View row, int id) {
    // A null row gives null instead of a NullPointerException.
    return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
  }

  /** Lays the main window out on a 480x1600 screen, so lists make their rows. */
  static void layout(IxrerenMain main) {
    View screen = main.getWindow().getDecorView();
    // EXACTLY makes the window take the whole 480x1600 size, so each list builds as many rows as
    // fit.
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, 480, 1600);
  }

  /** The texts view shows in the laid out main window, each after a line break. */
  static String texts(IxrerenMain main, View view) {
    // Laying out first makes lists create the rows whose texts are collected.
    layout(main);
    StringBuilder texts = new StringBuilder();
    AppHost.collectTexts(view, texts);
    return texts.toString();
  }

  /** The texts of the latest dialog, each after a line break. */
  static String dialogTexts() {
    StringBuilder texts = new StringBuilder();
    // The dialog's window is read as it stands, with no layout pass of its own.
    AppHost.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
    return texts.toString();
  }
}
