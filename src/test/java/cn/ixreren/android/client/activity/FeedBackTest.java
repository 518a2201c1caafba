/*
 * Covers the feedback page reached through a login: its button states, the blank-input check, the
 * back-key guard for unsent text, and a real submit recorded by the stub server. It then checks
 * the About page's version and the recharge row. Confirming the back dialog and submitting both
 * return to the root. Reopening from the menu reuses the same feedback activity with its field
 * cleared.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * Feedback asks for a login first, guards unsent text on back, clears and submits to the
 * server; About shows the version; charging answers with its toast, or its page when switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

  @Test
  public void feedbackAfterLoginAboutAndRecharge() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnFeedback);
    MemberSteps.login();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof FeedBack);
    ActivityBase feedback = ActivityNavigator.getTopActivity();
    EditText input = (EditText) feedback.findViewById(R.id.txt_feedback);
    View submit = feedback.findViewById(R.id.btn_submit);
    View clear = feedback.findViewById(R.id.btn_rewrite);
    // Both buttons start disabled and then follow whether the field holds any text.
    assertFalse(submit.isEnabled() || clear.isEnabled());
    input.setText("太慢了");
    assertTrue(submit.isEnabled() && clear.isEnabled());
    clear.performClick();
    assertEquals("", input.getText().toString());
    assertFalse(submit.isEnabled());

    // Spaces alone enable the submit button, but the submit is refused with a message dialog.
    input.setText("   ");
    submit.performClick();
    assertEquals("请输入反馈内容", dialogText());

    // back with unsent text asks first; OK leaves without sending
    input.setText("太慢了");
    // The field is given focus so that the back key reaches the page's unsent-text check.
    input.requestFocus();
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals("反馈内容尚未提交，确定要离开吗？", dialogText());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.idle();
    assertTrue(ActivityNavigator.isAtRoot());
    // Leaving through the dialog must not send anything to the server.
    assertTrue(StubServer.feedback().isEmpty());

    MemberSteps.clickRootMenuRow(main, 3);
    // The same instance comes back, and its text was cleared on leaving.
    assertSame(feedback, ActivityNavigator.getTopActivity());
    assertEquals("", input.getText().toString());
    input.setText("太慢了");
    submit.performClick();
    AppHost.waitFor(() -> !StubServer.feedback().isEmpty());
    // The server stores the logged-in user together with the text, so the session from the earlier
    // login is sent along.
    assertArrayEquals(new String[] { "tester01", "太慢了" }, StubServer.feedback().get(0));
    AppHost.waitFor(() -> "反馈提交成功，谢谢您的意见".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(ActivityNavigator.isAtRoot());

    MemberSteps.clickRootMenuRow(main, 4);
    View about = ActivityNavigator.getTopActivity().getWindow().getDecorView();
    assertTrue(MemberSteps.texts(main, about).contains("版本号： 1.0.0"));
    MemberSteps.clickRootMenuRow(main, 2);
    assertEquals("暂不支持充值功能", ShadowToast.getTextOfLatestToast());
    // with charging switched on, the same row opens the recharge page
    // (the toast leaves the menu open: the menu button closes it)
    main.findViewById(R.id.btn_more).performClick();
    // Setting this flag to false is what makes the recharge row open its page instead of showing
    // the toast.
    AppUtils.autoUpdate = false;
    MemberSteps.clickRootMenuRow(main, 2);
    View recharge = ActivityNavigator.getTopActivity().getWindow().getDecorView();
    assertTrue(MemberSteps.texts(main, recharge).contains("请拨打客服电话办理充值"));
  }

  private static String dialogText() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The dialog must be showing before its message is read, so a dismissed dialog fails the test
    // here.
    return shadowOf(dialog).getMessage().toString();
  }
}
