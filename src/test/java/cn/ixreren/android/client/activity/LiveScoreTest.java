package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * J15: the league chooser groups the server's leagues by category; the chosen league's scores
 * follow the server's clock through "more" (pull-to-refresh list) and the timer; yesterday's
 * scores come from the same chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

  /** The texts a screen shows, each between bars. */
  static String shown(android.app.Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 1600);
    StringBuilder texts = new StringBuilder();
    AppHost.collectTexts(root, texts);
    return texts.append('|').toString().replace('\n', '|');
  }

  @Test
  public void chosenLeagueScoresFollowTheServerAndYesterdayScoresShow() {
    IxrerenMain main = AppHost.startMain();
    ShadowDialog.getLatestDialog().dismiss();
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(R.id.btnLiveScore).performClick();
    ChooseLeague choose = (ChooseLeague) ActivityNavigator.getTopActivity();
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    // 德甲 (league 2) is a 甲级 league: its button sits in that category's section
    Button bundesliga = (Button) choose.findViewById(R.id.layout_first).findViewWithTag(2);
    assertEquals("德甲", bundesliga.getText().toString());
    bundesliga.performClick();
    choose.findViewById(R.id.btn_submit).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof LiveScoreList);
    LiveScoreList list = (LiveScoreList) ActivityNavigator.getTopActivity();
    assertTrue(shown(list), shown(list).contains("|即时比分|") && shown(list).contains("|德甲|65'|拜仁|2|0|多特蒙德|半场|1|0|全场|-|-|"));

    // ten minutes on, 多特蒙德 scores (75'): tapping "more" fetches the score changes
    StubServer.shiftClock(10);
    View more = (View) list.findViewById(R.id.refresh_list_footer_text).getParent();
    more.performClick();
    assertTrue(list.loading);
    AppHost.waitFor(() -> shown(list).contains("|75'|拜仁|2|1|多特蒙德|"));
    // twenty more minutes and the match is over: the timer brings the full-time score
    StubServer.shiftClock(20);
    AppHost.waitFor(() -> shown(list).contains("|全场|2|1|"));

    main.findViewById(R.id.btn_back).performClick();
    choose.findViewById(R.id.btn_yesterday_score).performClick();
    AppHost.waitFor(() -> shown(list).contains("|昨日比分|"));
    assertTrue(shown(list), shown(list).contains("|曼联|2|1|利物浦|半场|1|1|全场|2|1|"));
  }
}
