/*
 * Shows odds index rows for one company and one league. The opening Intent, or a later
 * onNewIntent, supplies the company name and id, the league id and an initial parcelable list that
 * replaces exponentList. The base class calls fetch, which queries by CompanyId and SclassId, and
 * passes the reply lines to onResult. onResult parses each line into LiveExponentData and posts
 * the list in a Bundle as message 65 without touching the shown list. handleExtraMessage then
 * replaces exponentList's contents and notifies the adapter.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.LiveExponentData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

// 即时指数列表
public class LiveExponentList extends InquiryBase {
  // 保存指数数据
  List exponentList = new ArrayList();
  // 保存联盟Id
  private String leagueId;
  // 保存公司Id
  private int companyId = -1;
  // 保存公司名称
  String companyName;
  // 列表
  private ListView listView;
  // 指数适配器
  private LiveExponentAdapter exponentAdapter;
  /**
   * onCreate installs this as the base class's refresh listener.
   */
  private View.OnClickListener clickListener = new LiveExponentRefreshListener(this);

  @Override
  // 处理查询结果消息
  protected final void handleExtraMessage(Message msg) {
    Bundle bundle = msg.getData();
    if (bundle != null) {
      // Any message carrying transfer_data replaces the list, not only message 65. Messages
      // without that entry leave the list unchanged.
      ArrayList data = bundle.getParcelableArrayList("transfer_data");
      // 显示新的数据
      if (data != null && exponentList != null) {
        // If exponentList is null, for example after an Intent without params_exponent, the new
        // data is dropped.
        exponentList.clear();
        exponentList.addAll(data);
        exponentAdapter.notifyDataSetChanged();
      }
    }
    super.handleExtraMessage(msg);
  }

  @Override
  // 显示数据
  protected final void onResult(String[] lines) {
    if (lines == null || lines.length == 0) {
      return;
    }
    // 将数据按照标志添加
    List data = new ArrayList();
    for (String line : lines) {
      // Parsing stops at the first null line, so no line after it is read.
      if (line == null)
        break;
      data.add(new LiveExponentData(line));
    }
    AppUtils.debugLog("listLiveExponent " + data.size());
    // 放入数据束中
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("transfer_data", (ArrayList) data);
    Message message = handler.obtainMessage();
    message.setData(bundle);
    // 设置结束标志
    message.what = 65;
    // 将数据发送
    handler.sendMessage(message);
  }

  @Override
  // 获取盘口指数数据
  protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
    // 请求网址
    String url =
        "http://m.lottery.example/OddData.aspx?" + "CompanyId="
            + String.valueOf(companyId) + "&SclassId=" + leagueId;
    response = new InquiryResponse(url);
    return response.getLines();
  }

  @Override
  // 返回按钮触发事件
  public final void onReady() {
    // 清除已存在数据
    if (exponentList != null) {
      // The list is emptied in place, and the field keeps the same list object.
      exponentList.clear();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 标题资源
    int titleResId = R.string.txt_live_exponent;
    super.onCreate(savedInstanceState);
    setTitle(titleResId);
    setRefreshListener(clickListener);
    setWaitingEnabled(true);
    listView = (ListView) inflater.inflate(R.layout.layout_live_base, null);
    super.setMainView(listView);
    // 获取联盟的Id
    Intent intent = getIntent();
    if (intent != null) {
      companyName = intent.getStringExtra("params_company");
      companyId = intent.getIntExtra("params_company_id", -1);
      leagueId = intent.getStringExtra("params_league_id");
      // This replaces the list created when the field was initialised. If the extra is absent, the
      // field becomes null.
      exponentList = intent.getParcelableArrayListExtra("params_exponent");
      AppUtils.debugLog("companyId=" + companyId + ", leagueId=" + leagueId);
    }
    exponentAdapter = new LiveExponentAdapter(this, (byte) 0);
    listView.setAdapter(exponentAdapter);
    // This shared counter goes up on every create and on every new Intent.
    AppUtils.liveExponentCount++;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      companyName = intent.getStringExtra("params_company");
      companyId = intent.getIntExtra("params_company_id", -1);
      leagueId = intent.getStringExtra("params_league_id");
      exponentList = intent.getParcelableArrayListExtra("params_exponent");
      AppUtils.debugLog("companyId=" + companyId + ", leagueId=" + leagueId);
    }
    if (exponentList != null) {
      AppUtils.debugLog("listData size = " + exponentList.size());
    }

    // onNewIntent does not rebuild the adapter; it only notifies it after the fields have been
    // swapped.
    if (exponentAdapter != null) {
      exponentAdapter.notifyDataSetChanged();
    }
    AppUtils.liveExponentCount++;
  }

}
