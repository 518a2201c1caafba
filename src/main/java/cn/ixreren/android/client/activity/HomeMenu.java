/*
 * Home screen that first runs the Logo splash for a result and builds its menu only when that
 * result, with request code 2, comes back. Logo's result may carry an update version and URL. If
 * AppUtils.isNewerVersion reports that version as newer, dialog 2 asks the user, and its confirm
 * button uses HomeMenuConfirmListener. All menu buttons share one onClick, which fills an Intent
 * with a target class, a page index and a tab index and hands it to IxrerenMain.switchActivity. A
 * result for request code 5 carrying exit_app starts the user-info upload service, resets
 * AppUtils, finishes and kills the process.
 */
package cn.ixreren.android.client.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.base.ProcessUtil;
import cn.ixreren.android.client.data.TableStore;
import cn.ixreren.android.client.util.StringUtils;

// 首页展示菜单
public class HomeMenu extends ActivityBase implements View.OnClickListener {

  /**
   * Both fields are filled from Logo's result in onActivityResult. updateVersion is formatted into
   * dialog 2's message, and openUpdateUrl opens updateUrl.
   */
  private String updateVersion;
  private String updateUrl;
  
  // 打开更新地址
  protected final void openUpdateUrl() {
    String url = this.updateUrl;
    Intent intent = new Intent(
        Intent.ACTION_VIEW, Uri.parse(url));
    // NEW_TASK lets the viewing activity for the URL open in its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    startActivity(intent);
  }
  
  @Override
  // 响应操作（menu/button）反馈
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // data is checked before reading the extra, and getBooleanExtra defaults to false, so a result
    // without exit_app falls to the else branch.
    if (requestCode == 5 && data != null
        && data.getBooleanExtra("exit_app", false)) {
      // 启动上传服务
      startService(new Intent("cn.ixreren.android.client.action.UPLOAD_USERINFO"));
      // 重置AppUtils
      AppUtils.reset();
      // Order matters here: the upload service intent and AppUtils.reset come before killProcess,
      // which ends this process.
      finish();
      ProcessUtil.killProcess(this, this.getPackageName());
    } else {
      // 闪屏返回后加载首页菜单
      if (requestCode == 2) {
        // The menu view and its button listeners are set up only when the result for request code
        // 2 arrives.
        TableStore.setContext(HomeMenu.this);
        
        TelephonyManager tm =
            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // 查看手机是否为模拟器
        if (tm != null) {
          // A device id that parses to zero, such as "000000000000000", sets runningOnEmulator. A
          // null id, a non-numeric id or any exception sets it to false, and a null
          // TelephonyManager leaves it unchanged. LiveScoreList skips its refresh timer when the
          // flag is true.
          String imei = tm.getDeviceId();
          try {
            if (imei != null && Long.parseLong(imei) == 0) {
              AppUtils.runningOnEmulator = true;
            } else {
              AppUtils.runningOnEmulator = false;
            }
          } catch (Exception e) {
            AppUtils.runningOnEmulator = false;
            AppUtils.logError("emu? " + e.toString());
            e.printStackTrace();
          }
        }
        View view = inflater.inflate(R.layout.home_menu, null);
        super.setMainView(view);

        Button btnDreamTeam = (Button) findViewById(R.id.btnDreamTeam);
        if (btnDreamTeam != null) {
          btnDreamTeam.setOnClickListener(this);
        }

        Button btnUserCentre = (Button) findViewById(R.id.btnUserCenter);
        if (btnUserCentre != null) {
          btnUserCentre.setOnClickListener(this);
        }

        Button btnLiveScore = (Button) findViewById(R.id.btnLiveScore);
        if (btnLiveScore != null) {
          btnLiveScore.setOnClickListener(this);
        }

        Button btnLiveIndex = (Button) findViewById(R.id.btnLiveIndex);
        if (btnLiveIndex != null) {
          btnLiveIndex.setOnClickListener(this);
        }

        Button btnLottery = (Button) findViewById(R.id.btnLotteryInfo);
        if (btnLottery != null) {
          btnLottery.setOnClickListener(this);
        }

        Button btnFeedback = (Button) findViewById(R.id.btnFeedback);
        if (btnFeedback != null) {
          btnFeedback.setOnClickListener(this);
        }

        Button btnAboutus = (Button) findViewById(R.id.btnAboutus);
        if (btnAboutus != null) {
          btnAboutus.setOnClickListener(this);
        }
        // The update check needs both extras to be non-empty. Logo sets both only after a reply;
        // on failure or Back it returns no data, so the check is skipped.
        if (data != null) {
          updateVersion = data.getStringExtra("update_version");
          updateUrl = data.getStringExtra("update_url");
          if (!StringUtils.isEmpty(updateVersion) && !StringUtils.isEmpty(updateUrl)) {
            // 检查是否需要更新
            if (AppUtils.isNewerVersion(this, updateVersion)) {
              showDialog(2);
            }
          }
        }
      }
      // Only the non-exit branch calls the superclass handler.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  // 响应首页菜单事件
  public void onClick(View v) {
    // A null or unmatched view keeps page 0 and tab -1 and leaves the Intent without a class. For
    // example, the live score button gives page 17 and tab 3, while About and Feedback keep tab
    // -1.
    Intent intent = new Intent();
    // 将要到达的activity索引
    int page = 0;
    // 要切换到的TabHost界面索引
    int tab = -1;

    if (v != null) {
      switch (v.getId()) {
        case R.id.btnDreamTeam:
          // 购买彩票
          intent.setClass(this, BuyPageMain.class);
          page = 0;
          tab = 0;
          break;

        case R.id.btnUserCenter:
          // 用户中心
          intent.setClass(this, UserCentre.class);
          page = 1;
          tab = 1;
          break;

        case R.id.btnLiveScore:
          // 足球直播比分列表
          intent.setClass(this, LiveScoreList.class);
          page = 17;
          tab = 3;
          break;

        case R.id.btnLiveIndex:
          // 足球直播指数列表
          intent.setClass(this, LiveExponentList.class);
          page = 18;
          tab = 3;
          break;

        case R.id.btnLotteryInfo:
          // 体彩头条
          intent.setClass(this, LotteryHome.class);
          page = 7;
          tab = 3;
          break;
          
        case R.id.btnAboutus:
          // 关于
          page = 5;
          tab = -1;
          intent.setClass(this, About.class);
          break;
          
        case R.id.btnFeedback:
          // 反馈
          page = 6;
          tab = -1;
          intent.setClass(this, FeedBack.class);
          break;
      }
    }
    // 记录要切到的Activity的index
    intent.putExtra("go_activity_index", page);
    // 记录要切的tab的index
    intent.putExtra("switch_tab_index", tab);
    AppUtils.debugLog("HomeMenu");
    // 切换到对应界面
    IxrerenMain.getInstance().switchActivity(intent, page, tab);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 加载闪屏
    if (!getIntent().getBooleanExtra("first_load_homemenu", false)) {
      Intent logoIntent = new Intent();
      logoIntent.setClass(HomeMenu.this, Logo.class);
      startActivityForResult(logoIntent, 2);
    }
    // 起动更新调试日志的Service
    startService(new Intent("cn.ixreren.android.client.action.UPDATE_DEBUG"));
    // 启动GPS
    startService(new Intent("cn.ixreren.android.client.action.STARTGPS"));
  }

  @Override
  // 创建对话框
  protected Dialog onCreateDialog(int id) {
    // DialogFactory creates a dialog for every id, but only id 2 is filled in and returned here.
    // Other ids return the superclass result.
    BaseAlertDialog dialog = DialogFactory.createDialog(this, id);

    switch (id) {
      case 2:
        // ask_update is a format string whose placeholder takes updateVersion, so this must run
        // after onActivityResult has set updateVersion.
        dialog.setMessage(String.format(getString(R.string.ask_update), updateVersion));
        dialog.setCancelButton(R.string.btn_cancel);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok),
            new HomeMenuConfirmListener(this, dialog));
        return dialog;
    }

    return super.onCreateDialog(id);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
