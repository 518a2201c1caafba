/*
 * Starts the main window through AppHost and checks that the home menu tab shows its seven
 * labelled buttons. It also checks that the launch update check leaves a showing dialog that
 * offers the server's newer version.
 */
package cn.ixreren.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import cn.ixreren.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;

/** The main window opens on the home menu, and the splash's update check offers a newer version. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void startShowsHomeMenuAndOffersTheServersNewerVersion() {
    IxrerenMain main = AppHost.startMain();
    // The home menu is looked up in the main window's LocalActivityManager under the id
    // tab_homemenu.
    HomeMenu home = (HomeMenu) main.getLocalActivityManager().getActivity("tab_homemenu");
    int[] ids = { R.id.btnDreamTeam, R.id.btnUserCenter, R.id.btnLiveScore, R.id.btnLiveIndex,
        R.id.btnLotteryInfo, R.id.btnFeedback, R.id.btnAboutus };
    String[] labels = { "产品购买", "用户中心", "即时比分", "即时指数", "彩票开奖", "意见反馈", "关于我们" };
    // ids and labels are paired by index, so both arrays must keep the same length.
    for (int i = 0; i < ids.length; i++) {
      assertEquals(labels[i], ((Button) home.findViewById(ids[i])).getText().toString());
    }
    Dialog update = ShadowDialog.getLatestDialog();
    assertTrue(update.isShowing());
    String texts = MemberSteps.dialogTexts();
    // texts is passed as the assertion message, so a failure shows what the dialog really said.
    assertTrue(texts, texts.contains("发现新版本1.2.0"));
  }
}
