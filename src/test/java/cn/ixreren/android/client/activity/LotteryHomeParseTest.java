/*
 * Calls LotteryHome.parseLottery directly on single server lines, with no screen: one line with a
 * code it does not know, and one draw whose numbers are not out yet.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;

import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.NumberBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A latest-draw line of android.aspx: "code date numbers,issue". */
@RunWith(RobolectricTestRunner.class)
public class LotteryHomeParseTest {

  @Test
  public void unknownCodeGivesTypeMinusOneThatTheHomeListDrops() {
    Lottery jqc = LotteryHome.parseLottery("jqc 2024-05-05 3,1,0,3,24070");
    assertEquals(-1, jqc.getType());
    // An unknown code leaves no numbers on either side of the bar.
    assertEquals("|", jqc.getResultString());
  }

  @Test
  public void drawWithoutNumbersYetShowsItsIssueAndPlaceholders() {
    Lottery ssq = LotteryHome.parseLottery("ssq 2024-05-07 2024052");
    // The issue and date are formatted into the row title even though the line has no numbers.
    assertEquals("第2024052期 (2024-05-07)", ssq.getIssue());
    // The missing numbers come out as balls that show a question mark.
    assertEquals("?", ((NumberBall) ssq.getBalls().get(0)).text);
  }
}
