package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

//闪屏更新程序版本信息
public class Logo extends InquiryBase {
  //保存最新的版本信息
  private String latestVersion;
  //保存升级最新版本的URL地址
  private String downloadUrl;

  @Override
  // 查询完成后返回版本信息
  protected final void handleExtraMessage(Message msg) {
    switch (msg.what) {
      case 65:
        Intent intent = new Intent();
        intent.putExtra("update_version", latestVersion);
        intent.putExtra("update_url", downloadUrl);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
    super.handleExtraMessage(msg);
  }

  @Override
  // 解析版本号和下载地址
  protected final void onResult(String[] lines) {
    if (lines != null && lines.length > 0) {
      String[] split = StringUtils.splitByChar(lines[0], ' ');
      if (split != null) {
        latestVersion = split[0];
        downloadUrl = split[1];
        if (downloadUrl != null && downloadUrl.indexOf("http://") < 0) {
          downloadUrl = "http://" + downloadUrl;
        }
      }
    }

    // Message 65 is posted even when there are no lines, so the splash always finishes; the
    // returned extras are then null.
    handler.sendEmptyMessage(65);
  }

  @Override
  // 获取最新的版本信息
  protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
    response =
        new InquiryResponse("http://m.lottery.example/request_update.aspx?version="
            + AppUtils.getVersionName(this));
    return response.getLines();
  }

  @Override
  // 查询失败时直接返回
  protected final void onFailed() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  // 返回按钮触发
  public final void onBack() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    super.setMainView(inflater.inflate(R.layout.splash, null));
    // 获取升级信息
    startInquiry();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 启动上传设备信息服务
    startService(new Intent("cn.ixreren.android.client.action.UPLOAD_DEVICEINFO"));
  }

}
