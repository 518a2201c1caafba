package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.HostActivity;
import stubs.host.HostViewAnimator;
import stubs.server.StubServer;

/** J6: the buy page's tabs, buy after a login carried over, unpaid until money is set, follow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostActivity.class, HostViewAnimator.class })
public class BuyProductTest {

  @Test
  public void buyAfterLoginIsUnpaidUntilBalanceThenFollow() {
    IxrerenMain main = AppHost.startMain();
    ShadowDialog.getLatestDialog().dismiss();
    main.getLocalActivityManager().getActivity("tab_homemenu").findViewById(R.id.btnDreamTeam)
        .performClick();
    BuyPageMain page = (BuyPageMain) ActivityNavigator.getTopActivity();
    LinearLayout tabs = (LinearLayout) page.findViewById(R.id.layout_detail_top);
    StringBuilder tabTexts = new StringBuilder();
    AppHost.collectTexts(tabs, tabTexts);
    assertEquals("\n竞彩\n北单\n足彩\n数字彩", tabTexts.toString());
    ListView list = (ListView) page.findViewById(R.id.ex_view);
    AppHost.waitFor(() -> list.getChildCount() == 2);
    assertEquals("竞彩单场推荐", text(list.getChildAt(0), R.id.item_name));
    tabs.getChildAt(1).performClick();
    AppHost.waitFor(() -> list.getChildCount() == 2
        && "北单包月".equals(text(list.getChildAt(1), R.id.item_name)));
    assertEquals("元/次", text(list.getChildAt(0), R.id.price_type));

    // no session: buying opens the login page, and after the login the buy goes on
    list.getChildAt(0).findViewById(R.id.item_buy).performClick();
    UserLogin login = (UserLogin) ActivityNavigator.getTopActivity();
    ((EditText) login.findViewById(R.id.txt_username)).setText("tester01");
    ((EditText) login.findViewById(R.id.txt_passwrod)).setText("pass1234");
    login.findViewById(R.id.btn_login).performClick();
    AppHost.waitFor(() -> ActivityNavigator.getTopActivity() == page);
    confirm("确定购买产品：北单精选");
    AppHost.waitFor(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

    StubServer.setBalance("tester01", 100);
    list.getChildAt(0).findViewById(R.id.item_buy).performClick();
    confirm("确定购买产品：北单精选");
    AppHost.waitFor(() -> "购买产品成功".equals(ShadowToast.getTextOfLatestToast()));

    Button follow = (Button) list.getChildAt(1).findViewById(R.id.item_follow);
    follow.performClick();
    AppHost.waitFor(() -> "关注产品成功".equals(ShadowToast.getTextOfLatestToast()));
    AppHost.waitFor(() -> "已关注".equals(text(list.getChildAt(1), R.id.item_follow)));
    assertFalse(list.getChildAt(1).findViewById(R.id.item_follow).isEnabled());
  }

  private static void confirm(String message) {
    AppHost.idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    StringBuilder texts = new StringBuilder();
    AppHost.collectTexts(dialog.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.toString().contains(message));
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  private static String text(View row, int id) {
    return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
  }
}
