/*
 * Exercises the register screen reached from the root menu. It covers the client-side form checks,
 * which answer with an immediate toast, and server refusals that name a field. It also covers a
 * bare failure result and a successful registration followed by a login with the new account. The
 * screen field holds the UserRegister instance, so submit can fill it again and again. Every
 * submit clears toasts first, so the toast it returns belongs to that submit.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.CaptchaGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/**
 * Register from the root menu: the form's checks, the captcha, the server's code shown for the
 * field it names, and a new member who can then log in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

  /**
   * Set once the register screen is on top; both submit and the direct onResult call use it.
   */
  private ActivityBase screen;

  @Test
  public void registerChecksTheFormShowsTheServersFieldAndLetsTheNewMemberLogIn() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickRootMenuRow(main, 1);
    screen = ActivityNavigator.getTopActivity();
    assertTrue(screen instanceof UserRegister);

    // Each of these calls breaks exactly one rule and keeps every other field valid. The check
    // fails before any request is sent, so the toast already exists when submit returns.
    assertEquals("请输入6-20位用户名", submit("", "secret1", "secret1", "n@mail.example", "13900000002", true));
    assertEquals("两次输入的密码不一致",
        submit("newbie01", "secret1", "secret2", "n@mail.example", "13900000002", true));
    assertEquals("电子邮箱格式不正确", submit("newbie01", "secret1", "secret1", "n@mail", "13900000002", true));
    assertEquals("手机号码格式不正确", submit("newbie01", "secret1", "secret1", "n@mail.example", "139", true));
    assertEquals("验证码错误", submit("newbie01", "secret1", "secret1", "n@mail.example", "13900000002", false));

    // An existing account name passes the local checks. Its toast therefore comes from the
    // server's reply and has to be waited for.
    submit("tester01", "secret1", "secret1", "n@mail.example", "13900000002", true);
    AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    // After the dash, the failure toast names the field that the server's code points to, then
    // gives the reason.
    assertEquals("注册失败-用户名：用户名已被注册", ShadowToast.getTextOfLatestToast());
    submit("newbie01", "secret1", "secret1", "tester01@mail.example", "13900000002", true);
    AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("注册失败-电子邮箱：电子邮箱已被注册", ShadowToast.getTextOfLatestToast());
    // a bare failure, with no code after it, is still told and blames no field
    ShadowToast.reset();
    ((UserRegister) screen).onResult(new String[] { "false" });
    MemberSteps.waitForToast("注册失败");

    submit("newbie01", "secret1", "secret1", "n@mail.example", "13900000002", true);
    AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
    // A successful registration returns to the home menu instead of staying on the form.
    assertTrue(ActivityNavigator.getTopActivity() instanceof HomeMenu);

    MemberSteps.clickRootMenuRow(main, 0);
    UserLogin login = (UserLogin) ActivityNavigator.getTopActivity();
    ((EditText) login.findViewById(R.id.txt_username)).setText("newbie01");
    ((EditText) login.findViewById(R.id.txt_passwrod)).setText("secret1");
    login.findViewById(R.id.btn_login).performClick();
    // The login is done once AppUtils.session is set, and the account name must then be the new
    // member's.
    AppHost.waitFor(() -> AppUtils.session != null);
    assertEquals("newbie01", AppUtils.accountName);
  }

  /** Fills the form, clicks 注册 and answers the toast shown at once (null when the request went out). */
  private String submit(String name, String password, String repeat, String email, String mobile,
      boolean rightCaptcha) {
    // Clearing first means a null result shows that this submit raised no toast at once, because
    // the request went out.
    ShadowToast.reset();
    MemberSteps.register(screen, name, password, repeat, email, mobile,
        rightCaptcha ? CaptchaGenerator.getCode() : CaptchaGenerator.getCode() + "x");
    return ShadowToast.getTextOfLatestToast();
  }
}
