/*
 * Opens the lottery home and checks the rows built from the stub server's latest draws. It also
 * checks the eight lines written to LotteryHomePrefs for the next start, and that the news ticker
 * steps through the server's lines.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** 彩票开奖 shows the server's latest draw of each lottery, stores them, and rolls the news. */
@RunWith(RobolectricTestRunner.class)
public class LotteryHomeTest {

  @Test
  public void lotteryHomeShowsTheLatestDrawsStoresThemAndRollsTheNews() {
    IxrerenMain main = MemberSteps.start();
    LotteryHome home = LotteryScreens.openLotteryHome(main);
    // The waited issue belongs to the last draw in the list below, so once it shows, all rows are
    // filled.
    AppHost.waitFor(() -> MemberSteps.texts(main, home.listView).contains("第24068期"));

    String rows = MemberSteps.texts(main, home.listView);
    String[] draws = { "双色球\n第2024051期 (2024-05-05)", "七乐彩\n第2024051期 (2024-05-03)",
        "大乐透\n第24051期 (2024-05-04)", "七星彩\n第24051期 (2024-05-03)", "福彩3D\n第2024117期 (2024-05-05)",
        "排列三\n第24117期 (2024-05-05)", "排列五\n第24117期 (2024-05-05)", "胜负彩\n第24068期 (2024-05-05)" };
    for (String draw : draws) {
      // The whole text is the assertion's message, so a failure shows every row.
      assertTrue(rows, rows.contains(draw));
    }
    assertEquals(" 05 10 16 22 28 30 02", LotteryScreens.balls(home.listView.getChildAt(0)));
    // The second row has seven red balls and one blue, eight in all.
    assertEquals(" 01 06 12 15 21 25 28 18", LotteryScreens.balls(home.listView.getChildAt(1)));

    // the draws are kept for the next start, one server line each
    String stored = new LotteryHomePrefs(home, home).getLotteryHistory();
    // One stored line for each of the eight rows.
    assertEquals(8, stored.split("\n").length);
    // A stored line is code, date, reds joined by commas, a bar, the blue, a comma, then the
    // issue.
    assertTrue(stored, stored.startsWith("ssq 2024-05-05 05,10,16,22,28,30|02,2024051\nqlc 2024-05-03"));

    // the news ticker shows one rollText line after the other
    assertEquals(View.VISIBLE, home.newsFlipper.getVisibility());
    AppHost.waitFor(() -> "双色球第2024051期开奖，一等奖5注。".equals(home.loopText.getText().toString()));
    // Two successive waits show that the ticker moves on to the next line rather than keeping the
    // first.
    AppHost.waitFor(() -> "大乐透第24051期奖池累计8亿元。".equals(home.loopText.getText().toString()));
  }
}
