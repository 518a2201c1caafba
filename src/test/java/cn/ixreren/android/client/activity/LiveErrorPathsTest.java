/*
 * Drives the live score list into its less common paths: a failed refresh, leaving during a
 * refresh, being destroyed by its host activity, and going back mid-request. Each test starts from
 * the home menu and opens the same league's scores. The After method returns to that menu because
 * the navigator's stack is static and outlives a test.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** Error paths of the live score list that its job test does not take. */
@RunWith(RobolectricTestRunner.class)
public class LiveErrorPathsTest {

  /** Back to the home menu, which the navigator's static stack keeps for the next test. */
  @After
  public void backToHomeMenu() {
    AppUtils.exitApp();
  }

  /** A refresh that fails (server unreachable) shows the network error, and the timer goes on. */
  @Test
  public void timerRefreshesAgainAfterAFailedRequest() {
    IxrerenMain main = MemberSteps.start();
    LiveScoreList list = MemberSteps.openBundesligaScores(main);
    // Stopping the server makes the footer-triggered refresh fail. Restarting it and moving the
    // stub clock ten minutes ahead gives the next timer refresh a changed score to show.
    StubServer.stop();
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    AppHost.waitFor(() -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    StubServer.start();
    StubServer.shiftClock(10);
    AppHost.waitFor(() -> texts(main, list.getWindow().getDecorView()).contains("\n拜仁\n2\n1\n多特蒙德\n"));
  }

  /** Leaving the list while its refresh is under way, when the server has no changes, is safe. */
  @Test
  public void leavingWhileARefreshIsUnderWayKeepsTheAppRunning() {
    IxrerenMain main = MemberSteps.start();
    LiveScoreList list = MemberSteps.openBundesligaScores(main);
    // three minutes on, no match has changed in the last five
    StubServer.shiftClock(3);
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    // Tab 0 opens the buy page while the request is still running.
    MemberSteps.clickTab(main, 0);
    // the request's end hides the waiting sign after its result is handled
    AppHost.waitFor(() -> list.findViewById(R.id.layout_waiting).getVisibility() == View.GONE);
    assertTrue(ActivityNavigator.getTopActivity() instanceof BuyPageMain);
  }

  /** A list destroyed by its host, not left through back, stops its refresh timer. */
  @Test
  public void destroyedListStopsItsTimer() throws InterruptedException {
    // Timer threads that exist before the list opens are set aside, so only the list's own timer
    // is checked.
    Set<Thread> timers = timerThreads();
    IxrerenMain main = MemberSteps.start();
    MemberSteps.openBundesligaScores(main);
    Set<Thread> listTimers = timerThreads();
    listTimers.removeAll(timers);
    assertFalse(listTimers.isEmpty());
    // Destroys the list through the host's activity manager rather than through back.
    main.getLocalActivityManager().destroyActivity("live_score" + LiveScoreList.class, true);
    for (Thread timer : listTimers) {
      // Each timer thread gets up to five seconds to end after the destroy.
      timer.join(5000);
      assertFalse(timer.isAlive());
    }
  }

  private static Set<Thread> timerThreads() {
    Set<Thread> timers = new HashSet<>();
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if ("live_score_timer".equals(t.getName())) {
        timers.add(t);
      }
    }
    return timers;
  }

  /** Going back while a refresh is under way drops it; the list opened again still refreshes. */
  @Test
  public void timerRefreshesAfterGoingBackDuringARequest() {
    IxrerenMain main = MemberSteps.start();
    LiveScoreList list = MemberSteps.openBundesligaScores(main);
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    main.findViewById(R.id.btn_back).performClick();
    // Pressing submit on the page shown after back leads to the list again, as the same activity
    // instance.
    ActivityNavigator.getTopActivity().findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() == list);
    StubServer.shiftClock(10);
    AppHost.waitFor(() -> texts(main, list.getWindow().getDecorView()).contains("\n拜仁\n2\n1\n多特蒙德\n"));
  }
}
