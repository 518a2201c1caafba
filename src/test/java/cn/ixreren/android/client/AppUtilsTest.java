/*
 * Pins AppUtils' input checks and lookups against the Robolectric application context. It covers
 * error-code messages and their fallback, the password length bounds, phone and email shapes, and
 * whether a server version counts as newer than the installed one. Each test calls the static
 * helpers directly with edge values.
 */
package cn.ixreren.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the form checks, the server's error codes and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void errorCodeShowsItsEntryAndUnknownCodesTheFallback() {
    // Known codes map to their own message; a code not in the table and null both give the same
    // fallback text.
    assertEquals("密码错误", AppUtils.getHttpErrorMessage(context, "tz004"));
    assertEquals("登录已过期，请重新登录", AppUtils.getHttpErrorMessage(context, "tz016^tz006"));
    String fallback = "操作失败，请稍后再试";
    assertEquals(fallback, AppUtils.getHttpErrorMessage(context, "tz099"));
    assertEquals(fallback, AppUtils.getHttpErrorMessage(context, "tz000"));
    assertEquals(fallback, AppUtils.getHttpErrorMessage(context, null));
  }

  @Test
  public void lengthCheckAcceptsSixToTwentyCharacters() {
    // Both boundaries are tested: 5 and 21 characters fail, 6 and 20 pass, and null is rejected
    // rather than throwing.
    assertFalse(AppUtils.isValidPasswordLength("12345"));
    assertTrue(AppUtils.isValidPasswordLength("123456"));
    assertTrue(AppUtils.isValidPasswordLength("12345678901234567890"));
    assertFalse(AppUtils.isValidPasswordLength("123456789012345678901"));
    assertFalse(AppUtils.isValidPasswordLength(null));
  }

  @Test
  public void mobileIsElevenDigitsStartingWithOne() {
    assertTrue(AppUtils.isPhoneNumber("13800138000"));
    // Each is rejected for one reason: the leading digit, only ten digits, or a letter in the last
    // place.
    assertFalse(AppUtils.isPhoneNumber("23800138000"));
    assertFalse(AppUtils.isPhoneNumber("1380013800"));
    assertFalse(AppUtils.isPhoneNumber("1380013800a"));
  }

  @Test
  public void emailNeedsNameAtDomainDotSuffix() {
    assertTrue(AppUtils.isEmail("tester.01+x@mail.example.com"));
    // Each fails for one reason: a domain without a dot, a space in the name, or an empty name.
    assertFalse(AppUtils.isEmail("tester@example"));
    assertFalse(AppUtils.isEmail("test er@example.com"));
    assertFalse(AppUtils.isEmail("@example.com"));
  }

  @Test
  public void onlyAHigherWellFormedVersionIsNewer() {
    // The installed version is the manifest's 1.0.0.
    assertTrue(AppUtils.isNewerVersion(context, "1.2.0"));
    assertFalse(AppUtils.isNewerVersion(context, "0.9.9"));
    assertFalse(AppUtils.isNewerVersion(context, "1.0.0"));
    assertFalse(AppUtils.isNewerVersion(context, "1.10.0"));
    assertFalse(AppUtils.isNewerVersion(context, null));
  }
}
