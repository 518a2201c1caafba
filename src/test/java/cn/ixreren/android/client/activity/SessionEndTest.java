/*
 * Makes the stub server forget the session while the client is in use, then checks both answers to
 * the re-login prompt this causes. Feedback is first opened as a logged-in member. After
 * StubServer.reset, submitting it draws the prompt, and OK leads through login back to FeedBack,
 * where a resend reaches the server. Cancel on the prompt raised by the account tab clears the
 * session and returns to the root.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * A session the server has ended (tz016) asks to log in again: OK opens the login screen and a
 * login leads back to the screen that asked; Cancel logs out to the home menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

  @Test
  public void anEndedSessionAsksToLogInAgain() {
    IxrerenMain main = MemberSteps.start();
    // The dialog shown at start is remembered so that awaitDialogAfter can tell when a new one
    // appears.
    Dialog previous = ShadowDialog.getLatestDialog();
    MemberSteps.clickHome(main, R.id.btnFeedback);
    MemberSteps.login();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof FeedBack);

    // After the reset the client still holds a session that the stub no longer knows, which is
    // what produces the ended-session reply.
    StubServer.reset();
    submitFeedback();
    AlertDialog ask = awaitDialogAfter(previous);
    assertEquals("您尚未登录或登录已过期，是否现在登录？", shadowOf(ask).getTitle().toString());
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.idle();
    MemberSteps.login();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof FeedBack);
    submitFeedback();
    AppHost.waitFor(() -> !StubServer.feedback().isEmpty());
    assertArrayEquals(new String[] { "tester01", "太慢了" }, StubServer.feedback().get(0));

    StubServer.reset();
    MemberSteps.clickTab(main, 2);
    // The wait is measured from the previous prompt, because that prompt is still the latest
    // dialog until a new one shows.
    ask = awaitDialogAfter(ask);
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    AppHost.idle();
    assertNull(AppUtils.session);
    assertTrue(ActivityNavigator.isAtRoot());
  }

  private static void submitFeedback() {
    ActivityBase feedback = ActivityNavigator.getTopActivity();
    ((EditText) feedback.findViewById(R.id.txt_feedback)).setText("太慢了");
    feedback.findViewById(R.id.btn_submit).performClick();
  }

  /**
   * Polls until a different dialog is the latest, then requires it to be an AlertDialog that is
   * showing; any other kind of dialog fails the cast.
   */
  private static AlertDialog awaitDialogAfter(Dialog previous) {
    AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != previous);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }
}
