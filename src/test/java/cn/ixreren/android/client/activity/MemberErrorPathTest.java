/*
 * Runs several member paths in one method, since the app's static state carries over between
 * steps. A buy before any login opens the login page, and the confirms that follow name each row's
 * own product. After the stub server resets, a follow is refused with a login prompt, and the
 * login returns to the same buy page. Tapping the user-centre tab twice must finish with ten
 * products, not a list filled twice.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.view.View;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * The paths the member jobs rest on, in one flow (the app's statics live on between methods): the
 * buy confirm names the product chosen now, an ended session asks for a login and comes back, and
 * the user-centre tab tapped again reloads the list without doubling it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberErrorPathTest {

  @Test
  public void confirmNamesProductChosenNowEndedSessionLogsInAgainCentreReloadsOnce() {
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
    IxrerenMain main = MemberSteps.start();
    MemberSteps.clickHome(main, R.id.btnDreamTeam);
    BuyPageMain page = (BuyPageMain) ActivityNavigator.getTopActivity();
    // Waits until the buy list shows at least two rows.
    ListView products = MemberSteps.list(2);
    products.getChildAt(0).findViewById(R.id.item_buy).performClick();
    // No session exists yet, so the buy click opens the login page, and login waits until it has
    // left the top.
    MemberSteps.login();
    MemberSteps.confirm("确定购买产品：竞彩单场推荐");
    MemberSteps.waitForToast("账户余额不足，请先充值");
    // The session now exists, so the second row's buy goes straight to its confirm.
    products.getChildAt(1).findViewById(R.id.item_buy).performClick();
    MemberSteps.confirm("确定购买产品：竞彩包月套餐");
    MemberSteps.waitForToast("账户余额不足，请先充值");

    // the server ends the session: the next request asks for a login, which leads back here
    StubServer.reset();
    // After the reset the old session is no longer accepted, so this request leads to the login
    // prompt.
    products.getChildAt(1).findViewById(R.id.item_follow).performClick();
    MemberSteps.confirm("您尚未登录或登录已过期，是否现在登录？");
    AppHost.idle();
    assertTrue(ActivityNavigator.getTopActivity() instanceof UserLogin);
    MemberSteps.login();
    // The login returns to the same buy page instance, not a new one.
    assertEquals(page, ActivityNavigator.getTopActivity());

    MemberSteps.clickTab(main, 1);
    UserCentre centre = (UserCentre) ActivityNavigator.getTopActivity();
    // The first tap's list is waited for before the second tap reloads it.
    MemberSteps.list(3);
    MemberSteps.clickTab(main, 1);
    View waiting = centre.findViewById(R.id.layout_waiting);
    // Once the waiting layout is gone, the reload has finished.
    AppHost.waitFor(() -> waiting.getVisibility() == View.GONE);
    // Ten products after the second tap; a list filled twice would hold more.
    assertEquals(10, centre.products.size());
    assertEquals("竞彩 : 周六焦点战", text(MemberSteps.list(1).getChildAt(0), R.id.item_name));
  }
}
