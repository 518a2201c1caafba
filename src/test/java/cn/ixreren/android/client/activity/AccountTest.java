/*
 * Drives members through the account screens end to end against the stub server. A second member
 * is registered first; then the first member logs in with a balance already set on the server. The
 * test checks the account tab and the user info page, then a password change. That change is first
 * rejected for a wrong old password, then accepted, after which login must use the new password.
 * Finally, a logout followed by a login as the second member checks that the account tab shows the
 * new session's data.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * The account tab shows the member's name, balance and points, the user info page shows the
 * registered data, and a password change sends the member back to log in with the new password;
 * a member who logs in after a logout sees their own account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  @Test
  public void accountShowsMemberInfoAndChangingThePasswordLeadsToLoginWithTheNewOne() {
    IxrerenMain main = MemberSteps.start();
    // a second member, registered through the app, logs in at the end
    MemberSteps.clickRootMenuRow(main, 1);
    // Registration runs before any login so that the second account exists for the end of the
    // test; the captcha argument is the generator's current code.
    MemberSteps.register(ActivityNavigator.getTopActivity(), "member02", "secret2", "secret2",
        "member02@mail.example", "13900000002", CaptchaGenerator.getCode());
    MemberSteps.waitForToast("注册成功，请登录");
    // The balance is set before login so that the account tab shows 50 when it loads.
    StubServer.setBalance("tester01", 50);
    MemberSteps.clickHome(main, R.id.btnUserCenter);
    MemberSteps.login();
    assertTrue(ActivityNavigator.getTopActivity() instanceof UserCentre);

    MemberSteps.clickTab(main, 2);
    View account = ActivityNavigator.getTopActivity().getWindow().getDecorView();
    // The balance is filled in asynchronously; waiting for non-empty text keeps the asserts from
    // reading an unfilled view.
    AppHost.waitFor(() -> text(account, R.id.account_balance).length() > 0);
    assertEquals("tester01", text(account, R.id.txt_user_name));
    assertEquals("50", text(account, R.id.account_balance));
    assertEquals("0", text(account, R.id.account_integral));

    account.findViewById(R.id.user_info_show).performClick();
    View info = ActivityNavigator.getTopActivity().getWindow().getDecorView();
    assertEquals("tester01", text(info, R.id.txt_name));
    assertEquals("tester01@mail.example", text(info, R.id.txt_email));
    assertEquals("13800000001", text(info, R.id.txt_tel));
    // Back returns to the account view captured above, whose buttons are used next.
    main.findViewById(R.id.btn_back).performClick();

    account.findViewById(R.id.change_password).performClick();
    ActivityBase change = ActivityNavigator.getTopActivity();
    // '=' and '&' in a password reach the server as typed
    fill(change, "wrong99", "new=pa&s9", "new=pa&s9");
    change.findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    // This fill also resets the toast, so the success path is then detected by its dialog alone.
    fill(change, "pass1234", "new=pa&s9", "new=pa&s9");
    change.findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing());
    AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
    // The negative button of the success dialog leads on to the login page that the next step
    // fills.
    done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    AppHost.idle();
    MemberSteps.login("new=pa&s9");

    // logged out, the second member logs in through the account tab: the account is theirs
    MemberSteps.clickRootMenuRow(main, 0);
    MemberSteps.confirm("确定要注销当前用户吗？");
    AppHost.idle();
    MemberSteps.clickTab(main, 2);
    MemberSteps.login("member02", "secret2");
    View second = ActivityNavigator.getTopActivity().getWindow().getDecorView();
    // A balance of 0 shows the second member's own data rather than the 50 left from the first
    // session.
    AppHost.waitFor(() -> text(second, R.id.account_balance).length() > 0);
    assertEquals("member02", text(second, R.id.txt_user_name));
    assertEquals("0", text(second, R.id.account_balance));
  }

  private static void fill(ActivityBase change, String old, String password, String repeat) {
    // Clearing the latest toast lets the caller wait for the toast raised by the next submit.
    ShadowToast.reset();
    ((EditText) change.findViewById(R.id.txt_password)).setText(old);
    ((EditText) change.findViewById(R.id.txt_new_passwrod)).setText(password);
    ((EditText) change.findViewById(R.id.txt_new_check_passwrod)).setText(repeat);
  }
}
