/*
 * Follows two products from the buy page, the first through a login that resumes the follow. It
 * then opens the followed list from the account tab and cancels one product. The list shows the
 * products in follow order, and after the cancel only the second remains.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** Products followed on the buy page (the first via a login) are listed; one is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FollowedProductTest {

  @Test
  public void followedProductsAreListedAndOneIsCancelled() {
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnDreamTeam);
    ListView products = MemberSteps.list(2);
    products.getChildAt(0).findViewById(R.id.item_follow).performClick();
    MemberSteps.login();
    MemberSteps.waitForToast("关注产品成功");
    products.getChildAt(1).findViewById(R.id.item_follow).performClick();
    // The second follow has no toast to wait for, so the button text is polled instead.
    AppHost.waitFor(() -> "已关注".equals(text(products.getChildAt(1), R.id.item_follow)));

    MemberSteps.clickTab(main, 2);
    ActivityNavigator.getTopActivity().findViewById(R.id.product_focus).performClick();
    ListView followed = MemberSteps.list(2);
    assertEquals("竞彩单场推荐", text(followed.getChildAt(0), R.id.item_name));
    assertEquals("竞彩包月套餐", text(followed.getChildAt(1), R.id.item_name));

    followed.getChildAt(0).findViewById(R.id.btn_quxiao).performClick();
    MemberSteps.confirm("确定取消关注产品：竞彩单场推荐");
    MemberSteps.waitForToast("取消关注成功");
    // This counts child views, which drop to one once the list reloads after the cancel.
    AppHost.waitFor(() -> followed.getChildCount() == 1);
    assertEquals("竞彩包月套餐", text(followed.getChildAt(0), R.id.item_name));
  }
}
