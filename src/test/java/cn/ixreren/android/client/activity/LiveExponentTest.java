package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertFalse;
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
 * J16: a company from the server's list opens the league chooser in odds mode with the leagues
 * that company quotes; the chosen leagues' odds show, and refresh fetches them again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExponentTest {

  @Test
  public void chosenCompanyAndLeaguesShowOddsAndRefresh() {
    IxrerenMain main = AppHost.startMain();
    ShadowDialog.getLatestDialog().dismiss();
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(R.id.btnLiveIndex).performClick();
    ChooseCompany companies = (ChooseCompany) ActivityNavigator.getTopActivity();
    AppHost.waitFor(() -> LiveScoreTest.shown(companies).contains("|澳门|立博|"));
    ((View) companies.findViewById(R.id.layout_company).findViewWithTag(1)).performClick();
    ChooseLeague choose = (ChooseLeague) ActivityNavigator.getTopActivity();
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    // 澳门 quotes 英超 (超级) and 英冠 (乙级) only
    String leagues = LiveScoreTest.shown(choose);
    assertTrue(leagues, leagues.contains("|即时指数|") && leagues.contains("|超级联赛|英超|乙级联赛|英冠|"));
    assertFalse(leagues, leagues.contains("德甲"));
    Button submit = (Button) choose.findViewById(R.id.btn_submit);
    assertFalse(submit.isEnabled());
    choose.findViewById(R.id.layout_super).findViewWithTag(1).performClick();
    choose.findViewById(R.id.layout_second).findViewWithTag(3).performClick();
    submit.performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof LiveExponentList);
    LiveExponentList list = (LiveExponentList) ActivityNavigator.getTopActivity();
    String odds = LiveScoreTest.shown(list);
    assertTrue(odds, odds.contains("|澳门|英超|") && odds.contains("|阿森纳|切尔西|亚盘|0.92|半球|0.96|欧赔|1.85|3.40|4.20|"));
    assertTrue(odds, odds.contains("|利兹联|诺维奇|"));

    // twelve hours on, 阿森纳-切尔西 is no longer live: refresh shows the server's list again
    StubServer.shiftClock(12 * 60);
    list.findViewById(R.id.btn_fresh).performClick();
    AppHost.waitFor(() -> !LiveScoreTest.shown(list).contains("阿森纳"));
    assertTrue(LiveScoreTest.shown(list), LiveScoreTest.shown(list).contains("|利兹联|诺维奇|"));
  }
}
