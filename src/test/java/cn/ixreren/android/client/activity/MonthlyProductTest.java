/*
 * Drives a member through buying a monthly product with a balance that covers one month. It then
 * checks that product's row in the account tab and that renewing it fails until the stub server is
 * given money again. Every step uses the same stub server state, so the order matters: start, set
 * the balance, buy while logging in, open the tab, then renew twice.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** A monthly product bought on the buy page lists its days, and continues once paid. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyProductTest {

  @Test
  public void monthlyProductShowsItsDaysAndContinuesOncePaid() {
    IxrerenMain main = MemberSteps.start();
    StubServer.setBalance("tester01", 50);
    MemberSteps.buyLoggingIn(main, 1, "竞彩包月套餐");

    MemberSteps.clickTab(main, 2);
    ActivityNavigator.getTopActivity().findViewById(R.id.product_baoyue).performClick();
    // The monthly product is the only one bought, so the first child of the list is its row.
    View row = MemberSteps.list(1).getChildAt(0);
    assertEquals("竞彩包月套餐", text(row, R.id.item_name));
    assertEquals("正常", text(row, R.id.item_status));
    // One paid month shows 30天, and a paid renewal is expected to add another month, giving 60天.
    assertEquals("30天", text(row, R.id.item_remain_time));

    // the balance went on the first month: continuing is unpaid until money is set
    row.findViewById(R.id.btn_buy_2).performClick();
    MemberSteps.confirm("确定续订产品：竞彩包月套餐");
    MemberSteps.waitForToast("账户余额不足，请先充值");
    // The first renewal failed for want of money, and setting the balance again is what lets the
    // second one succeed.
    StubServer.setBalance("tester01", 50);
    row.findViewById(R.id.btn_buy_2).performClick();
    MemberSteps.confirm("确定续订产品：竞彩包月套餐");
    MemberSteps.waitForToast("续订产品成功");
    // The row's remaining time is waited for rather than asserted at once, because the refreshed
    // list arrives after the success toast.
    AppHost.waitFor(() -> "60天".equals(text(row, R.id.item_remain_time)));
  }
}
