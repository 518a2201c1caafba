package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

  /** Opens the live scores of 德甲 (league 2) from the home menu. */
  private static LiveScoreList openBundesligaScores(IxrerenMain main) {
    ShadowDialog.getLatestDialog().dismiss();
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(R.id.btnLiveScore).performClick();
    ChooseLeague choose = (ChooseLeague) ActivityNavigator.getTopActivity();
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    choose.findViewById(R.id.layout_first).findViewWithTag(2).performClick();
    choose.findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof LiveScoreList);
    return (LiveScoreList) ActivityNavigator.getTopActivity();
  }

  /** A refresh that fails (server unreachable) shows the network error, and the timer goes on. */
  @Test
  public void timerRefreshesAgainAfterAFailedRequest() {
    IxrerenMain main = AppHost.startMain();
    LiveScoreList list = openBundesligaScores(main);
    StubServer.stop();
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    AppHost.waitFor(() -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    StubServer.start();
    StubServer.shiftClock(10);
    AppHost.waitFor(() -> LiveScoreTest.shown(list).contains("|拜仁|2|1|多特蒙德|"));
  }

  /** Leaving the list while its refresh is under way, when the server has no changes, is safe. */
  @Test
  public void leavingWhileARefreshIsUnderWayKeepsTheAppRunning() {
    IxrerenMain main = AppHost.startMain();
    LiveScoreList list = openBundesligaScores(main);
    // three minutes on, no match has changed in the last five
    StubServer.shiftClock(3);
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    ((ViewGroup) main.findViewById(R.id.layout_bottom)).getChildAt(0).performClick();
    // the request's end hides the waiting sign after its result is handled
    AppHost.waitFor(() -> list.findViewById(R.id.layout_waiting).getVisibility() == View.GONE);
    assertTrue(ActivityNavigator.getTopActivity() instanceof BuyPageMain);
  }

  /** Going back while a refresh is under way drops it; the list opened again still refreshes. */
  @Test
  public void timerRefreshesAfterGoingBackDuringARequest() {
    IxrerenMain main = AppHost.startMain();
    LiveScoreList list = openBundesligaScores(main);
    ((View) list.findViewById(R.id.refresh_list_footer_text).getParent()).performClick();
    main.findViewById(R.id.btn_back).performClick();
    ActivityNavigator.getTopActivity().findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() == list);
    StubServer.shiftClock(10);
    AppHost.waitFor(() -> LiveScoreTest.shown(list).contains("|拜仁|2|1|多特蒙德|"));
  }
}
