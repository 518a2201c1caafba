/*
 * Walks through the buy page: its four tab labels, and the product list switching with the tab. A
 * buy started without a session opens login and then resumes on the same page. The buy first fails
 * for lack of balance and succeeds after the stub server is given money. A follow then turns its
 * button into a disabled label.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** The buy page's tabs, buy after a login carried over, unpaid until money is set, follow. */
@RunWith(RobolectricTestRunner.class)
public class BuyProductTest {

  @Test
  public void buyAfterLoginIsUnpaidUntilBalanceThenFollow() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnDreamTeam);
    BuyPageMain page = (BuyPageMain) ActivityNavigator.getTopActivity();
    LinearLayout tabs = (LinearLayout) page.findViewById(R.id.layout_detail_top);
    StringBuilder tabTexts = new StringBuilder();
    AppHost.collectTexts(tabs, tabTexts);
    assertEquals("\n竞彩\n北单\n足彩\n数字彩", tabTexts.toString());
    ListView list = MemberSteps.list(2);
    assertEquals("竞彩单场推荐", text(list.getChildAt(0), R.id.item_name));
    tabs.getChildAt(1).performClick();
    // Waiting for the second row's name confirms the list was reloaded for the tapped tab before
    // any row is read.
    AppHost.waitFor(() -> "北单包月".equals(text(list.getChildAt(1), R.id.item_name)));
    assertEquals("元/次", text(list.getChildAt(0), R.id.price_type));

    // no session: buying opens the login page, and after the login the buy goes on
    list.getChildAt(0).findViewById(R.id.item_buy).performClick();
    MemberSteps.login();
    // After login the buy page is on top again, and its confirm dialog names the product of the
    // tapped row.
    assertEquals(page, ActivityNavigator.getTopActivity());
    MemberSteps.confirm("确定购买产品：北单精选");
    MemberSteps.waitForToast("账户余额不足，请先充值");

    StubServer.setBalance("tester01", 100);
    list.getChildAt(0).findViewById(R.id.item_buy).performClick();
    MemberSteps.confirm("确定购买产品：北单精选");
    MemberSteps.waitForToast("购买产品成功");

    list.getChildAt(1).findViewById(R.id.item_follow).performClick();
    MemberSteps.waitForToast("关注产品成功");
    AppHost.waitFor(() -> "已关注".equals(text(list.getChildAt(1), R.id.item_follow)));
    // The followed row's button stays disabled, so the product cannot be followed twice.
    assertFalse(list.getChildAt(1).findViewById(R.id.item_follow).isEnabled());
  }
}
