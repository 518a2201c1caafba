/*
 * Logs in through the home menu's user centre button and works through its product list. It pages
 * in the rest of the list by scrolling, expands a free item with its cover image, and buys an
 * unread item, which fails until the stub server gives the member money. The list view's children
 * are only the visible rows, so positions must be turned into child indexes after scrolling.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;

import android.app.ActivityThread;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** The user centre pages the product info, opens a free item with its cover, sells a read. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

  @Test
  public void listOpensFreeItemWithCoverAndSellsReadItemOncePaid() {
    // a finger user's phone is in touch mode: the list fills from its top
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnUserCenter);
    MemberSteps.login();
    UserCentre centre = (UserCentre) ActivityNavigator.getTopActivity();
    ListView list = MemberSteps.list(3);
    assertEquals("竞彩 : 周六焦点战", text(list.getChildAt(0), R.id.item_name));
    assertEquals("10元", text(list.getChildAt(0), R.id.item_price));

    // scrolling to the end of the first page fetches the rest
    list.setSelection(10);
    // Position 10 is the end of the first page. The next page arrives asynchronously, so the count
    // of 12 is waited for rather than asserted.
    AppHost.waitFor(() -> centre.products.size() == 12);
    list.setSelection(11);
    AppHost.idle();
    // Only visible rows are children, so the first visible position is subtracted; position 11 is
    // the twelfth and last product.
    View last = list.getChildAt(11 - list.getFirstVisiblePosition());
    assertEquals("足彩 : 足彩资讯12", text(last, R.id.item_name));
    // Scrolling back to the top makes positions 0 to 2 children again for the clicks below.
    list.setSelection(0);
    AppHost.idle();

    // a free item opens its detail and loads its cover from the item's icon path
    View free = list.getChildAt(2);
    // Item 2 is free, so a click expands its detail in place instead of asking to buy.
    list.performItemClick(free, 2, 0);
    assertEquals(View.VISIBLE, free.findViewById(R.id.item_detail).getVisibility());
    assertEquals("本期冷门较少，建议稳胆。", text(free, R.id.content));
    ImageView cover = (ImageView) free.findViewById(R.id.author_icon);
    // The cover is set asynchronously after the detail opens, so its drawable is waited for.
    AppHost.waitFor(() -> cover.getDrawable() != null);
    assertEquals(48, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

    // an unread item asks to buy it, unpaid until the member has money
    list.performItemClick(list.getChildAt(1), 1, 0);
    MemberSteps.confirm("您还没有订阅本产品!");
    MemberSteps.waitForToast("购买产品失败 - 账户余额不足，请先充值");
    // A balance of 10 exactly covers the item's 10元 price, so the second attempt should succeed.
    StubServer.setBalance("tester01", 10);
    list.performItemClick(list.getChildAt(1), 1, 0);
    MemberSteps.confirm("您还没有订阅本产品!");
    MemberSteps.waitForToast("购买产品成功");
  }
}
