package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;

import cn.ixreren.android.client.data.Lottery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A latest-draw line of android.aspx: "code date numbers,issue". */
@RunWith(RobolectricTestRunner.class)
public class LotteryHomeParseTest {

  @Test
  public void lineGivesTypeIssueDateAndNumbers() {
    Lottery ssq = LotteryHome.parseLottery("ssq 2024-05-05 05,10,16,22,28,30|02,2024051");
    assertEquals(0, ssq.getType());
    assertEquals("第2024051期 (2024-05-05)", ssq.getIssue());
    assertEquals("05,10,16,22,28,30,|02,", ssq.getResultString());

    Lottery plw = LotteryHome.parseLottery("plw 2024-05-04 3,0,9,1,7,24118");
    assertEquals(6, plw.getType());
    assertEquals("第24118期 (2024-05-04)", plw.getIssue());
    assertEquals("3,0,9,1,7,|", plw.getResultString());
  }

  @Test
  public void unknownCodeGivesTypeMinusOneThatTheHomeListDrops() {
    Lottery jqc = LotteryHome.parseLottery("jqc 2024-05-05 3,1,0,3,24070");
    assertEquals(-1, jqc.getType());
    assertEquals("|", jqc.getResultString());
  }
}
