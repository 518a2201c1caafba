/*
 * Buys one product after logging in with a balance of 100. It then checks the buy history and the
 * recharge history pages reached from the account tab, each showing one row dated today.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The user account opens the member's buy history and recharge history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  @Test
  public void accountShowsThePurchaseAndTheRecharge() {
    IxrerenMain main = MemberSteps.start();
    // The balance is set before the buy so that the buy succeeds; the 100 reappears as the
    // recharge record checked below.
    StubServer.setBalance("tester01", 100);
    MemberSteps.buyLoggingIn(main, 0, "竞彩单场推荐");
    // Built with the same date pattern as the rows show, so the expected text matches on any day.
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    MemberSteps.clickTab(main, 2);
    ActivityNavigator.getTopActivity().findViewById(R.id.buy_list).performClick();
    View bought = MemberSteps.list(1).getChildAt(0);
    assertEquals("共1条购买记录",
        text(ActivityNavigator.getTopActivity().getWindow().getDecorView(), R.id.layout_detail_top));
    assertEquals("竞彩单场推荐", text(bought, R.id.item_info));
    assertEquals(today + "  已支付", text(bought, R.id.item_time));
    // The bought row's txt_zengsong field shows 10 for this product.
    assertEquals("10", text(bought, R.id.txt_zengsong));

    main.findViewById(R.id.btn_back).performClick();
    // Back from the buy history returns to UserAccount, whose charge history button is used next.
    assertTrue(ActivityNavigator.getTopActivity() instanceof UserAccount);
    ActivityNavigator.getTopActivity().findViewById(R.id.charge_history).performClick();
    View charge = MemberSteps.list(1).getChildAt(0);
    assertEquals("共1条充值记录",
        text(ActivityNavigator.getTopActivity().getWindow().getDecorView(), R.id.layout_detail_top));
    assertEquals("100", text(charge, R.id.item_info));
    assertEquals(today + "  成功", text(charge, R.id.item_time));
  }
}
