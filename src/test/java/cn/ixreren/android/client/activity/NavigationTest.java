/*
 * Walks the main window's navigation in one sequence: the root menu's rows, the bottom tabs'
 * shortcuts, back through the activity stack, and the exit confirmation. Each step depends on the
 * one before, because the navigator's stack and the tab bar's selected child carry over between
 * steps. Dialogs are fetched as the latest one shown, so each check must come straight after the
 * click that opened it.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.MemberSteps.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;
import stubs.server.StubServer;

/** The root menu, the bottom tabs, the more menu's shortcuts, back, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

  @Test
  public void menusTabsAndBackLeadThroughTheScreensToTheExitDialog() {
    IxrerenMain main = MemberSteps.start();
    ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layout_bottom);
    // At the home menu the bottom tab bar is hidden. It shows once another screen is on top and
    // hides again when back returns to the root.
    assertEquals(View.GONE, tabs.getVisibility());

    main.findViewById(R.id.btn_more).performClick();
    Dialog rootMenu = ShadowDialog.getLatestDialog();
    ListView rows = (ListView) rootMenu.findViewById(R.id.listview);
    // populateItems makes the ListView build its rows, so getChildAt can reach them without a
    // layout pass.
    shadowOf(rows).populateItems();
    // The expected text starts with a line break, then lists rows 0 to 4: login, register, top-up,
    // feedback and about us.
    assertEquals("\n登录\n注册\n充值\n意见反馈\n关于我们", dialogTexts());
    // Row 4 is about us. idle lets the posted navigation run before the checks that follow.
    rows.performItemClick(rows.getChildAt(4), 4, 0);
    AppHost.idle();
    assertFalse(rootMenu.isShowing());
    assertTrue(ActivityNavigator.getTopActivity() instanceof About);
    assertEquals(View.VISIBLE, tabs.getVisibility());

    // tab 4 opens the more menu; each of its images leaves the screen for its own
    int[] images = { R.id.bottom_menu_zhishu, R.id.bottom_menu_kaijiang, R.id.bottom_menu_bifen };
    Class<?>[] screens = { ChooseCompany.class, LotteryHome.class, ChooseLeague.class };
    for (int i = 0; i < images.length; i++) {
      // Child 3 is the fourth tab, and it reopens the more menu on each pass because the previous
      // image click closed it.
      tabs.getChildAt(3).performClick();
      Dialog more = ShadowDialog.getLatestDialog();
      assertTrue(more.isShowing());
      more.findViewById(images[i]).performClick();
      AppHost.idle();
      assertFalse(more.isShowing());
      assertEquals(screens[i], ActivityNavigator.getTopActivity().getClass());
      // The stack stays at two on every pass, so each shortcut replaces the screen above the root
      // instead of pushing onto it. The loop therefore ends with ChooseLeague above HomeMenu.
      assertEquals(2, ActivityNavigator.getStackSize());
      assertTrue(tabs.getChildAt(3).isSelected());
    }

    // the account tab needs a session: it opens the login screen
    tabs.getChildAt(2).performClick();
    AppHost.idle();
    // With no session the account tab opens UserLogin, yet the tab itself is still marked as
    // selected.
    assertTrue(ActivityNavigator.getTopActivity() instanceof UserLogin);
    assertTrue(tabs.getChildAt(2).isSelected());

    main.findViewById(R.id.btn_back).performClick();
    // Back pops UserLogin and shows the ChooseLeague left by the last loop pass. A second back
    // reaches the root, and the tab bar hides again.
    assertTrue(ActivityNavigator.getTopActivity() instanceof ChooseLeague);
    main.findViewById(R.id.btn_back).performClick();
    assertTrue(ActivityNavigator.getTopActivity() instanceof HomeMenu);
    assertEquals(View.GONE, tabs.getVisibility());

    // back at the root asks before leaving; OK uploads the usage and closes the app
    main.findViewById(R.id.btn_back).performClick();
    AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialogTexts().contains("确定要退出程序吗？"));
    exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.idle();
    // Finishing the main window queues the usage upload as a service. runServices runs it, so the
    // stub server should record exactly one upload.
    assertTrue(main.isFinishing());
    AppHost.runServices();
    AppHost.waitFor(() -> StubServer.usageUploads().size() == 1);
  }
}
