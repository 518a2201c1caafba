/*
 * Drives the live-odds flow on Robolectric: the home button opens the company chooser, a company
 * opens the league chooser, and the chosen leagues open the odds list. After going back, a second
 * company is chosen. The test keeps the chooser and the odds screen from the first round, so the
 * second round passes only if those same activity instances take the new company and leagues.
 * Screens are compared as line-joined text from MemberSteps.texts. Shifting the stub server's
 * clock makes one match drop out when the list is refreshed.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * A company from the server's list opens the league chooser in odds mode with the leagues
 * that company quotes, also when another company is chosen next; the chosen leagues' odds show,
 * and refresh fetches them again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExponentTest {

  @Test
  public void chosenCompanyAndLeaguesShowOddsAndRefresh() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnLiveIndex);
    // The chooser is read from the navigator's top after the click, so this cast fails if the home
    // button opened anything else.
    ChooseCompany companies = (ChooseCompany) ActivityNavigator.getTopActivity();
    // (a line break after the texts: 立博 and 英冠 are the last ones shown)
    AppHost.waitFor(() -> (texts(main, companies.getWindow().getDecorView()) + "\n").contains("\n澳门\n立博\n"));
    ((View) companies.findViewById(R.id.layout_company).findViewWithTag(1)).performClick();
    ChooseLeague choose = (ChooseLeague) ActivityNavigator.getTopActivity();
    // The chooser fills its sections from the server's reply, so its texts are read only once
    // main_list turns visible.
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    // 澳门 quotes 英超 (超级) and 英冠 (乙级) only
    String leagues = texts(main, choose.getWindow().getDecorView()) + "\n";
    // The line break appended above lets a pattern that ends in "\n" also match the last text on
    // screen.
    assertTrue(leagues, leagues.contains("\n即时指数\n") && leagues.contains("\n超级联赛\n英超\n乙级联赛\n英冠\n"));
    assertFalse(leagues, leagues.contains("德甲"));
    Button submit = (Button) choose.findViewById(R.id.btn_submit);
    // Nothing is chosen yet, so submit must still be disabled.
    assertFalse(submit.isEnabled());
    // League buttons are found by tag inside their category's section: tag 1 under layout_super
    // and tag 3 under layout_second are the two leagues this company quotes.
    choose.findViewById(R.id.layout_super).findViewWithTag(1).performClick();
    choose.findViewById(R.id.layout_second).findViewWithTag(3).performClick();
    submit.performClick();
    // The odds list opens only after a request, so the test waits before casting the top activity.
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() instanceof LiveExponentList);
    LiveExponentList list = (LiveExponentList) ActivityNavigator.getTopActivity();
    // This decor view is captured once and read again after the second company, which ties the
    // later assertions to this same list instance.
    View screen = list.getWindow().getDecorView();
    String odds = texts(main, screen);
    assertTrue(odds, odds.contains("\n澳门\n英超\n")
        && odds.contains("\n阿森纳\n切尔西\n亚盘\n0.92\n半球\n0.96\n欧赔\n1.85\n3.40\n4.20\n"));
    assertTrue(odds, odds.contains("\n利兹联\n诺维奇\n"));

    // back to the companies: 立博 gets its own leagues (德甲, 友谊赛) in the reused chooser
    main.findViewById(R.id.btn_back).performClick();
    // The second back press is what reaches the company chooser, whose instance from the first
    // round is clicked next.
    main.findViewById(R.id.btn_back).performClick();
    ((View) companies.findViewById(R.id.layout_company).findViewWithTag(2)).performClick();
    // Identity, not just type: the second company must reuse the chooser already open.
    assertTrue(choose == ActivityNavigator.getTopActivity());
    AppHost.waitFor(() -> choose.findViewById(R.id.main_list).getVisibility() == View.VISIBLE);
    leagues = texts(main, choose.getWindow().getDecorView()) + "\n";
    assertTrue(leagues, leagues.contains("\n德甲\n") && leagues.contains("\n友谊赛\n"));
    assertFalse(leagues, leagues.contains("英超"));
    choose.findViewById(R.id.layout_first).findViewWithTag(2).performClick();
    choose.findViewById(R.id.layout_others).findViewWithTag(5).performClick();
    submit.performClick();
    // The list is already on screen, so waiting for a team of the new company is what shows that
    // the reply has arrived.
    AppHost.waitFor(() -> texts(main, screen).contains("拜仁"));
    odds = texts(main, screen);
    assertTrue(odds, odds.contains("\n立博\n") && odds.contains("\n拜仁\n多特蒙德\n亚盘\n0.88\n一球\n1.00\n"));
    assertTrue(odds, odds.contains("\n巴西\n阿根廷\n"));

    // twelve hours on, 拜仁-多特蒙德 is no longer live: refresh shows the server's list again
    StubServer.shiftClock(12 * 60);
    // The clock moves by 12 * 60 = 720 minutes, the twelve hours of the comment above.
    list.findViewById(R.id.btn_fresh).performClick();
    // The refresh reply is asynchronous, so the test waits for the finished match to vanish before
    // it reads the list.
    AppHost.waitFor(() -> !texts(main, screen).contains("拜仁"));
    odds = texts(main, screen);
    // The other chosen league's match must stay after the refresh.
    assertTrue(odds, odds.contains("\n巴西\n阿根廷\n"));
  }
}
