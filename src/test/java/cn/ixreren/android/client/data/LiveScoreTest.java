/*
 * Checks LiveScoreData's minute display and state against the server time carried on each match
 * line. It also checks the updates made by score-change lines and how LiveScoreCollection reorders
 * matches when one finishes. Every match is built by the match helper with the same server time,
 * so elapsed minutes are differences from 20:30.
 */
package cn.ixreren.android.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live match's state by the server's clock and by score changes, and the list's order. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

  /**
   * This is the last field of every match line, and displayed minutes are counted from it, not
   * from the device clock.
   */
  private static final String NOW = "2024-05-05 20:30:00";

  /** A ScoreData.aspx match line with the server time NOW. */
  private static LiveScoreData match(int id, String start, String secondHalf, String score, String status) {
    // The fields, in order, are id, league, a number, colour, start time, second-half start, home
    // team, score, away team, half-time score, status and server time. An empty score shows as "-"
    // for each side.
    return new LiveScoreData(id + ",英超,1,#FF0000,2024-05-05 " + start + ",2024-05-05 " + secondHalf
        + ",主队," + score + ",客队,0-0," + status + "," + NOW);
  }

  @Test
  public void firstHalfStateFollowsTheServerClock() {
    // A 20:00 start at server time 20:30 gives 30'. A 19:40 start gives 50 minutes, which is past
    // the half and shows as 45+'. A match still marked 未 five minutes after kickoff counts as in
    // progress at 5'.
    assertEquals("30'", match(1, "20:00:00", "21:00:00", "1-0", "上").getDisplayStatus());
    assertEquals("45+'", match(2, "19:40:00", "20:40:00", "1-0", "上").getDisplayStatus());
    LiveScoreData kickedOff = match(3, "20:25:00", "21:25:00", "", "未");
    assertEquals("-", kickedOff.homeScore);
    assertEquals("5'", kickedOff.getDisplayStatus());
    assertTrue(kickedOff.isInProgress());
    LiveScoreData later = match(4, "22:00:00", "23:00:00", "", "未");
    // A kickoff still ahead shows today's start time instead of minutes.
    assertEquals("今天22:00", later.getDisplayStatus());
    assertTrue(later.isNotStarted());
  }

  @Test
  public void secondHalfEndsAfterNinetyFiveMinutes() {
    // Second-half minutes are 45 plus the time since the half began. From 19:46 to 20:30 is 44
    // minutes, giving 89'. From 19:44 it is 46, making 91, which shows as 90+'.
    assertEquals("89'", match(1, "19:00:00", "19:46:00", "2-0", "下").getDisplayStatus());
    assertEquals("90+'", match(2, "19:00:00", "19:44:00", "2-0", "下").getDisplayStatus());
    // The second half began 51 minutes ago, making 96, past 95. So the match is finished, raises
    // an alert, shows its start time and copies its score into the final scores.
    LiveScoreData over = match(3, "18:50:00", "19:39:00", "2-1", "下");
    assertTrue(over.isFinished());
    assertTrue(over.getPendingAlert());
    assertEquals("今天18:50", over.getDisplayStatus());
    assertEquals("2", over.homeFinalScore);
    assertEquals("1", over.awayFinalScore);
  }

  @Test
  public void scoreChangeSetsStateScoresAndHalfTime() {
    LiveScoreData m = match(7, "19:40:00", "20:40:00", "0-0", "上");
    // State 3 moves the match to 下. The second half began at 20:40 and the update's clock reads
    // 20:50, so 45+10 gives 55'. The empty field leaves the away score at 0.
    m.updateFrom("7,3,1,,1,0,2024-05-05 20:40:00,2024-05-05 20:50:00");
    assertEquals("下", m.status);
    assertEquals("0", m.awayScore);
    assertEquals("55'", m.getDisplayStatus());
    assertEquals("-", m.homeFinalScore);
    // State -1 finishes the match, sets the alert and takes the final home score of 2 from this
    // line.
    m.updateFrom("7,-1,2,0,1,0,,2024-05-05 21:40:00");
    assertTrue(m.isFinished());
    assertTrue(m.getPendingAlert());
    assertEquals("2", m.homeFinalScore);
  }

  @Test
  public void listPassedAgainAfterItsOwnerRefilledItKeepsItsMatches() {
    List items = new ArrayList(Arrays.asList(match(1, "20:00:00", "21:00:00", "1-0", "上"),
        match(2, "22:00:00", "23:00:00", "", "未")));
    LiveScoreCollection list = new LiveScoreCollection(items);
    // The collection is handed the very list it already holds. It must not clear that list before
    // copying from it, so both matches remain.
    list.setItems(items);
    assertEquals(2, list.size());
  }

  @Test
  public void finishedByScoreChangeMovesToTheEndWhenNoneHadFinished() {
    LiveScoreData ending = match(1, "19:00:00", "20:00:00", "0-0", "下");
    LiveScoreData running = match(2, "20:00:00", "21:00:00", "0-0", "上");
    LiveScoreCollection list = new LiveScoreCollection(new ArrayList(Arrays.asList(ending, running)));
    // The match with id 1 finishes by a score-change line. With no other finished match it goes to
    // the end, and the move uses up its pending alert.
    list.updateItem(1, "1,-1,1,0,0,0,,2024-05-05 20:31:00");
    assertEquals(running, list.getItem(0));
    assertEquals(ending, list.getItem(1));
    assertFalse("the alert moves the match once", ending.getPendingAlert());
  }

  @Test
  public void finishedByTheClockMovesAfterTheLastFinishedMatch() {
    LiveScoreData done = match(1, "17:00:00", "18:00:00", "1-1", "完");
    LiveScoreData running = match(2, "20:00:00", "21:00:00", "0-0", "上");
    // 50 min 55 s into the second half: 95 minutes, one tick of 10 s makes it 96.
    LiveScoreData ending = match(3, "18:50:00", "19:39:05", "2-1", "下");
    List items = new ArrayList(Arrays.asList(done, running, ending));
    LiveScoreCollection list = new LiveScoreCollection(items);
    assertTrue(ending.isInProgress());
    // The finished match is placed right after done and ahead of the running match, and the
    // caller's own list is reordered in place.
    list.tick();
    assertTrue(ending.isFinished());
    assertEquals(Arrays.asList(done, ending, running), items);
  }
}
