/*
 * Tests how Lottery parses draw strings into NumberBall lists and the result string it writes
 * back. It also tests the parcel round trip and quickPick's ranges for types 0 to 6. A lottery can
 * be made by name or by type number. When the text has no bar, the pick count and blue count
 * decide where the blues start.
 */
package cn.ixreren.android.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a draw's numbers are read, written and picked at random. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

  @Test
  public void resultWithBarSplitsRedFromBlue() {
    Lottery ssq = new Lottery("ssq");
    // Spaces are trimmed and the non-numeric x is skipped. The bar ends the reds, so ball 5 (06)
    // is red and ball 6 (07) is blue. The written form ends every ball with a comma and keeps the
    // bar.
    ssq.setResult(" 01, 02,03,04,05,x,06 |07,");
    assertEquals("01,02,03,04,05,06,|07,", ssq.getResultString());
    List balls = ssq.getBalls();
    assertTrue(((NumberBall) balls.get(5)).isRed);
    assertFalse(((NumberBall) balls.get(6)).isRed);
    ssq.setResult("");
    assertEquals("an empty result keeps the balls", 7, ssq.getBalls().size());
  }

  @Test
  public void resultWithoutBarTakesBluesAfterThePickCountsReds() {
    Lottery dlt = new Lottery(2);
    // With no bar, type 2 takes five reds, so the sixth and seventh numbers become blue. fcsd has
    // no blues, so its bar comes last.
    dlt.setResult("1,2,3,4,5,6,7");
    assertEquals("1,2,3,4,5,|6,7,", dlt.getResultString());
    Lottery fcsd = new Lottery("fcsd");
    fcsd.setResult("0,9,0");
    assertEquals("0,9,0,|", fcsd.getResultString());
  }

  @Test
  public void parcelKeepsTypeIssueAndBalls() {
    Lottery qlc = new Lottery("qlc");
    qlc.setIssueNo("2024050", "2024-05-01");
    qlc.setResult("02,05,11,17,20,24,29|13");
    Parcel parcel = Parcel.obtain();
    qlc.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Lottery copy = (Lottery) Lottery.CREATOR.createFromParcel(parcel);
    // qlc is type 1, and its seven reds plus one blue give a pick count of 8.
    assertEquals(1, copy.getType());
    assertEquals("第2024050期 (2024-05-01)", copy.getIssue());
    assertEquals("02,05,11,17,20,24,29,|13,", copy.getResultString());
    assertEquals(8, copy.getPickCount());
  }

  @Test
  public void quickPickGivesEachTypesCountOfBallsInRange() {
    // Per type 0-6: lowest number, highest red, highest blue (0: no blue); 0-2 have no repeat in a colour.
    int[][] ranges = { { 1, 33, 16 }, { 1, 30, 30 }, { 1, 35, 12 }, { 0, 9, 0 }, { 0, 9, 0 }, { 0, 9, 0 },
        { 0, 9, 0 } };
    for (int type = 0; type <= 6; type++) {
      int[] range = ranges[type];
      Lottery lottery = new Lottery(type);
      // The self pick view offers the numbers from the offset up to getRedMax() - 1.
      assertEquals("type " + type, range[0], lottery.getRedOffset());
      // getRedMax is one past the highest red the type allows.
      assertEquals("type " + type, range[1], lottery.getRedMax() - 1);
      // A hundred rounds give each random pick many chances to go out of range or to repeat.
      for (int round = 0; round < 100; round++) {
        lottery.setResult(lottery.quickPick());
        List balls = lottery.getBalls();
        assertEquals("type " + type, lottery.getPickCount(), balls.size());
        Set<String> distinct = new HashSet<>();
        int blues = 0;
        for (Object o : balls) {
          NumberBall ball = (NumberBall) o;
          int n = Integer.parseInt(ball.text);
          assertTrue("type " + type + " ball " + n, n >= range[0] && n <= range[ball.isRed ? 1 : 2]);
          // Colour is part of the key, so a red and a blue with the same number do not count as a
          // repeat.
          distinct.add(ball.isRed + ball.text);
          blues += ball.isRed ? 0 : 1;
        }
        assertEquals("type " + type, lottery.getBlueCount(), blues);
        if (type <= 2) {
          assertEquals("distinct balls of type " + type, balls.size(), distinct.size());
        }
      }
    }
  }
}
