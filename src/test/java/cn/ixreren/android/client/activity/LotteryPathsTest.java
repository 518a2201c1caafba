/*
 * Covers lottery paths outside the main screen tests. With the server stopped, the home shows the
 * lines stored by an earlier run, an error toast, and no news. A self pick that was cleared, or a
 * ball tapped twice, leaves save and clear off. A second lottery opened in the reused detail
 * screen shows only its own saved pick in the favourites page.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.LotteryScreens.ball;
import static cn.ixreren.android.client.activity.LotteryScreens.balls;
import static cn.ixreren.android.client.activity.LotteryScreens.openDetail;
import static cn.ixreren.android.client.activity.LotteryScreens.openLotteryHome;
import static cn.ixreren.android.client.activity.LotteryScreens.pickButton;
import static cn.ixreren.android.client.activity.LotteryScreens.tap;
import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** Lottery paths the job tests do not take: no server, a cleared pick, a second lottery. */
@RunWith(RobolectricTestRunner.class)
public class LotteryPathsTest {

  @Test
  public void storedDrawsShowWhenTheServerCannotBeReached() {
    // what an earlier run stored
    new LotteryHomePrefs(null, RuntimeEnvironment.getApplication())
        .setLotteryHistory("ssq 2024-04-30 03,09,14,21,27,31|08,2024049\nfcsd 2024-05-03 4,7,2,2024115");
    // The server is stopped only after start, so it is the lottery home's request that fails.
    IxrerenMain main = MemberSteps.start();
    StubServer.stop();
    LotteryHome home = openLotteryHome(main);
    AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    // Only the two stored lines appear, in their stored order.
    assertEquals("\n双色球\n第2024049期 (2024-04-30)\n福彩3D\n第2024115期 (2024-05-03)", texts(main, home.listView));
    // Balls of both rows are joined; the second lottery's numbers are stored and shown unpadded.
    assertEquals(" 03 09 14 21 27 31 08 4 7 2", balls(home.listView));
    // The news ticker stays hidden without a server reply.
    assertEquals(View.GONE, home.newsFlipper.getVisibility());
  }

  @Test
  public void aClearedSelfPickCountsItsBallsAfresh() {
    IxrerenMain main = MemberSteps.start();
    LotteryHome home = openLotteryHome(main);
    AppHost.waitFor(() -> texts(main, home.listView).contains("第2024051期"));
    LotteryDetail detail = openDetail(main, home, 0);
    tap(detail.topItems.get(2));
    tap(ball(detail, true, 1));
    tap(ball(detail, true, 2));
    // Button 1 clears the two picked balls, so save has nothing left to save.
    tap(pickButton(detail, 1));
    assertFalse(pickButton(detail, 0).isEnabled());
    // a ball picked and put back leaves nothing to save or clear
    tap(ball(detail, true, 5));
    // The second tap on the same ball takes it back out, so the count returns to zero.
    tap(ball(detail, true, 5));
    assertFalse(pickButton(detail, 0).isEnabled());
    // Clear is off as well, since no ball is picked.
    assertFalse(pickButton(detail, 1).isEnabled());
  }

  @Test
  public void anotherLotteryShowsOnlyItsOwnSavedPicks() {
    IxrerenMain main = MemberSteps.start();
    LotteryHome home = openLotteryHome(main);
    AppHost.waitFor(() -> texts(main, home.listView).contains("第2024051期"));
    LotteryDetail detail = openDetail(main, home, 0);
    tap(detail.topItems.get(2));
    tap(ball(detail, true, 9));
    tap(pickButton(detail, 0));
    // Show turning on marks the end of the save of red 9.
    AppHost.waitFor(() -> pickButton(detail, 2).isEnabled());
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Two back presses through the main window lead from the detail screen to the lottery home.
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(ActivityNavigator.getTopActivity() instanceof LotteryHome);

    // 大乐透 has no saved pick yet: show goes off (it kept 双色球's state)
    assertEquals(detail, openDetail(main, home, 2));
    tap(detail.topItems.get(2));
    // Show still carries the first lottery's state at first, so the test waits for it to turn off.
    AppHost.waitFor(() -> !pickButton(detail, 2).isEnabled());
    tap(ball(detail, true, 11));
    tap(pickButton(detail, 0));
    AppHost.waitFor(() -> pickButton(detail, 2).isEnabled());
    tap(pickButton(detail, 2));
    // Show opens the favourites page on top.
    Favorite favorite = (Favorite) ActivityNavigator.getTopActivity();
    ListView list = (ListView) favorite.findViewById(R.id.home_list);
    // The list is filled asynchronously, so the test waits for exactly one row.
    AppHost.waitFor(() -> list.getCount() == 1);
    // Only red 11 is listed; the first lottery's red 9 is not.
    assertEquals(" 11", balls(list));
  }
}
