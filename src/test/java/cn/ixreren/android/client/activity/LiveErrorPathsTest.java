package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** Error paths of the live score list (J15) that its job test does not take. */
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
    MemberSteps.clickTab(main, 0);
    // the request's end hides the waiting sign after its result is handled
    AppHost.waitFor(() -> list.findViewById(R.id.layout_waiting).getVisibility() == View.GONE);
    assertTrue(ActivityNavigator.getTopActivity() instanceof BuyPageMain);
  }

  /** Going back while a refresh is under way drops it; the list opened again still refreshes. */
  @Test
  public void timerRefreshesAfterGoingBackDuringARequest() {
    IxrerenMain main = MemberSteps.start();
    LiveScoreList list = MemberSteps.openBundesligaScores(main);
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    main.findViewById(R.id.btn_back).performClick();
    ActivityNavigator.getTopActivity().findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() == list);
    StubServer.shiftClock(10);
    AppHost.waitFor(() -> texts(main, list.getWindow().getDecorView()).contains("\n拜仁\n2\n1\n多特蒙德\n"));
  }
}
