/*
 * Opens league 2's live scores through MemberSteps and moves the stub server's clock in minutes.
 * The list must take up score changes in two ways: through its "more" footer, and then through its
 * own timer with no tap at all. Finally it goes back and opens yesterday's scores from the
 * chooser. These are read from the decor view captured at the start, so they must appear in that
 * same list activity.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * The league chooser groups the server's leagues by category; the chosen league's scores
 * follow the server's clock through "more" (pull-to-refresh list) and the timer; yesterday's
 * scores come from the same chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

  @Test
  public void chosenLeagueScoresFollowTheServerAndYesterdayScoresShow() {
    IxrerenMain main = MemberSteps.start();
    LiveScoreList list = MemberSteps.openBundesligaScores(main);
    View screen = list.getWindow().getDecorView();
    String shown = texts(main, screen);
    // Each "\n" in the pattern comes from one text view, so the minute, teams, scores and
    // half-time and full-time rows must come in this order.
    assertTrue(shown, shown.contains("\n即时比分\n") && shown.contains("\n德甲\n65'\n拜仁\n2\n0\n多特蒙德\n半场\n1\n0\n全场\n-\n-\n"));

    // ten minutes on, 多特蒙德 scores (75'): tapping "more" fetches the score changes
    StubServer.shiftClock(10);
    // The click goes to the footer text's parent, which is the clickable "more" row.
    View more = (View) list.findViewById(R.id.refresh_list_footer_text).getParent();
    more.performClick();
    // The click sets loading at once, before the server's reply is handled.
    assertTrue(list.loading);
    AppHost.waitFor(() -> texts(main, screen).contains("\n75'\n拜仁\n2\n1\n多特蒙德\n"));
    // twenty more minutes and the match is over: the timer brings the full-time score
    StubServer.shiftClock(20);
    // No click is made here, so only the list's timer can bring the full-time score.
    AppHost.waitFor(() -> texts(main, screen).contains("\n全场\n2\n1\n"));

    main.findViewById(R.id.btn_back).performClick();
    // The yesterday button is looked up on whatever activity is on top after the back press.
    ActivityNavigator.getTopActivity().findViewById(R.id.btn_yesterday_score).performClick();
    // Reading the old screen works only if yesterday's scores open in the same list activity that
    // showed the live ones.
    AppHost.waitFor(() -> texts(main, screen).contains("\n昨日比分\n"));
    shown = texts(main, screen);
    assertTrue(shown, shown.contains("\n曼联\n2\n1\n利物浦\n半场\n1\n1\n全场\n2\n1\n"));
  }
}
