/*
 * Logs in from the root menu's first row and fails three times with a wrong password. Each failure
 * shows a toast and an error dialog, and after the third the captcha row appears. A wrong captcha
 * is then refused before any request, and the right one logs in. With a session set, the same root
 * menu row offers a logout dialog. After logout, the menu's first row reads as a login again.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/**
 * Login from the root menu (md5 password, the server's code shown per field, the captcha row
 * after the third failure) and logout through dialog 25.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  @Test
  public void loginAfterFailuresThenLogout() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickRootMenuRow(main, 0);
    UserLogin login = (UserLogin) ActivityNavigator.getTopActivity();
    // The captcha row is fetched once and checked after every failure.
    View captchaRow = login.findViewById(R.id.check_number);
    ((EditText) login.findViewById(R.id.txt_username)).setText("tester01");
    ((EditText) login.findViewById(R.id.txt_passwrod)).setText("wrong99");
    for (int failure = 1; failure <= 3; failure++) {
      // Resetting first makes the wait below see this attempt's toast, not the one left from the
      // attempt before.
      ShadowToast.reset();
      login.findViewById(R.id.btn_login).performClick();
      AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals("登录失败-密码：密码错误", ShadowToast.getTextOfLatestToast());
      AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
      assertTrue(error.isShowing());
      // The negative button closes the error dialog, and idle lets the page update the captcha
      // row's visibility.
      error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      AppHost.idle();
      // Failures 1 and 2 leave the row GONE; failure 3 makes it VISIBLE.
      assertEquals(failure < 3 ? View.GONE : View.VISIBLE, captchaRow.getVisibility());
    }

    ((EditText) login.findViewById(R.id.txt_passwrod)).setText("pass1234");
    ((EditText) login.findViewById(R.id.txt_check_number)).setText("x" + CaptchaGenerator.getCode());
    login.findViewById(R.id.btn_login).performClick();
    // The check is made right after the click with no wait, so a wrong captcha is refused without
    // a server round trip; this message differs from the failure toast, so it cannot be the old
    // one.
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    ((EditText) login.findViewById(R.id.txt_check_number)).setText(CaptchaGenerator.getCode());
    login.findViewById(R.id.btn_login).performClick();
    // The session is set only once the server accepts the login, so the test waits for it.
    AppHost.waitFor(() -> AppUtils.session != null);
    assertEquals("tester01", AppUtils.accountName);
    // opened from the root menu, a login goes back to where it was asked for
    assertTrue(ActivityNavigator.getTopActivity() instanceof HomeMenu);

    // With a session, row 0 now opens a confirm dialog instead of the login page.
    MemberSteps.clickRootMenuRow(main, 0);
    AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
    String texts = MemberSteps.dialogTexts();
    assertTrue(texts, texts.contains("确定要注销当前用户吗？"));
    logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.idle();
    // The positive button must clear the session.
    assertNull(AppUtils.session);
    // The root menu is opened again so that labelOfRow reads the freshly built dialog.
    main.findViewById(R.id.btn_more).performClick();
    assertEquals("登录", labelOfRow(main, 0));
  }

  /**
   * Reads a row of the latest dialog's list. populateItems makes the ListView build its child
   * views without a layout pass, and trim drops the line break that texts puts before each text.
   */
  private static String labelOfRow(IxrerenMain main, int row) {
    Dialog rootMenu = ShadowDialog.getLatestDialog();
    ListView rows = (ListView) rootMenu.findViewById(R.id.listview);
    shadowOf(rows).populateItems();
    return MemberSteps.texts(main, rows.getChildAt(row)).trim();
  }
}
