/*
 * Shows live football scores, either as a score-change feed refreshed on a timer or as a league's
 * score list. The state lives in scoreList, a LiveScoreCollection seeded from Intent extras, and
 * requestType picks what fetch requests. Type 1 fetches the score-change page, whose lines update
 * matches by id; type 2 fetches leagueUrl, whose lines become new LiveScoreData items. onResult
 * does not touch the adapter: it posts message 65 or 1, and handleExtraMessage applies new items
 * or ticks the collection and then redraws. When the title is txt_live_score, a Timer runs
 * LiveScoreRefreshTask every ten seconds. The loading flag marks a request in progress.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.LiveScoreCollection;
import cn.ixreren.android.client.data.LiveScoreData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;
import cn.ixreren.android.client.view.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 即时比分列表
public class LiveScoreList extends InquiryBase {

  private ListView listView;
  private LiveScoreAdapter scoreAdapter;

  // 保存比赛数据
  LiveScoreCollection scoreList;
  // 保存联赛url地址
  private String leagueUrl;
  /**
   * startTimer always creates the task and the timer together, and stopTimer always clears them
   * together.
   */
  private TimerTask refreshTask;
  private Timer refreshTimer;

  // 请求类型：1 为比分变化，2 为联赛比分列表
  private int requestType = 1;
  int pendingCount = 0;
  boolean loading = false;

  // 停止调用计时器
  private void stopTimer() {
    if (refreshTimer != null) {
      if (refreshTask != null) {
        // Both fields are set to null so that startTimer can run again, and a call from onDestroy
        // after onReady does nothing.
        refreshTask.cancel();
        refreshTask = null;
      }
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  // 标记请求进行中，onResult、onFailed 和 onReady 清除
  void prepareRefresh() {
    loading = true;
  }

  // 启动计时器
  private void startTimer() {
    // 停止计时器
    stopTimer();
    // On an emulator, as decided from the device id in HomeMenu, no timer runs, and refreshes come
    // only from the RefreshListView callback.
    if (!AppUtils.runningOnEmulator) {
      refreshTimer = new Timer("live_score_timer");
      refreshTask = new LiveScoreRefreshTask(this);
      // The first run comes 10 s after startTimer and then every 10 s, for example at 10, 20 and
      // 30 s.
      refreshTimer.schedule(refreshTask, 10000, 10000);
    }
  }

  @Override
  // 处理查询结果消息
  protected final void handleExtraMessage(Message msg) {
    Bundle bundle = msg.getData();
    switch (msg.what) {
      case 1:
        // 未取得新数据时刷新列表（离开列表后 scoreList 为 null）
        if (scoreList != null) {
          scoreList.tick();
        }
        // The adapter is notified even when scoreList is null.
        scoreAdapter.notifyDataSetChanged();
        break;
      // 显示新的数据
      case 65:
        if (bundle != null) {
          ArrayList data = bundle.getParcelableArrayList("transfer_data");
          if (data != null) {
            // A 65 without transfer_data, posted after the change feed, only redraws, because
            // updateItem has already changed the collection.
            scoreList.setItems(data);
          }
        }
        scoreAdapter.notifyDataSetChanged();
        break;
    }
    super.handleExtraMessage(msg);
  }

  @Override
  // 显示数据
  protected final void onResult(String[] lines) {
    // 将正在请求的标志设为false
    loading = false;

    if (lines != null && lines.length > 0) {
      if (requestType == 1) {
        // 每一行
        for (String line : lines) {
          String[] split = StringUtils.splitByChar(line, ',');
          // The match id is the text before the first comma. For example, the line "1234,..."
          // updates match 1234 with the whole line.
          int matchId = Integer.valueOf(split[0]);
          scoreList.updateItem(matchId, line);
        }
        // 设置结束标志
        handler.sendEmptyMessage(65);
        return;
      }
      if (requestType == 2) {
        // 将数据按照标志添加
        List data = new ArrayList();
        for (String line : lines) {
          data.add(new LiveScoreData(line));
        }
        // 放入数据束中
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("transfer_data", (ArrayList) data);
        Message message = handler.obtainMessage();
        message.setData(bundle);
        // 设置结束标志
        message.what = 65;
        // 将数据发送
        handler.sendMessage(message);
        return;
      }
    }
    // 表示没有获得网络数据
    handler.sendEmptyMessage(1);
  }

  @Override
  // 获取数据
  protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
    // 请求网址
    if (requestType == 1) {
      response = new InquiryResponse("http://m.lottery.example/ScoreChange.aspx");
    } else if (requestType == 2) {
      response = new InquiryResponse(leagueUrl);
    }
    return response.getLines();
  }

  @Override
  // 请求失败时清除请求进行中的标志，计时器和刷新才能再次请求
  protected final void onFailed() {
    loading = false;
  }

  @Override
  // 返回按钮触发事件
  public final void onReady() {
    AppUtils.debugLog("live score list onBack");
    stopTimer();
    // 返回时进行中的请求被放弃，清除其标志
    loading = false;
    // 清除已存在数据
    if (scoreList != null) {
      scoreList.clearItems();
      // Setting this to null makes later timer messages skip tick(). onNewIntent recreates it from
      // new extras.
      scoreList = null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int titleResId = R.string.txt_live_score;
    super.onCreate(savedInstanceState);

    // 得到联赛的url地址
    Intent intent = getIntent();
    if (intent != null) {

      leagueUrl = intent.getStringExtra("params_league");
      ArrayList list =
          intent.getParcelableArrayListExtra("params_live_score");
      // The collection is created even when the extra is absent, so it may be built from null.
      scoreList = new LiveScoreCollection(list);
      titleResId = intent.getIntExtra("params_title", R.string.txt_live_score);
    }
    setTitle(titleResId);
    listView = (ListView) inflater.inflate(R.layout.layout_live_base, null);

    // 刷新监听器
    if (listView instanceof RefreshListView) {
      ((RefreshListView) listView).setRefreshListener(new LiveScoreRefreshCallback(this));
    }
    super.setMainView(listView);

    scoreAdapter = new LiveScoreAdapter(this, (byte) 0);
    listView.setAdapter(scoreAdapter);

    // 即时比分界面定时刷新
    if (titleResId == R.string.txt_live_score) {
      startTimer();
    }
    AppUtils.liveScoreCount++;
  }

  @Override
  // 销毁时停止计时器
  protected void onDestroy() {
    super.onDestroy();
    // The timer is stopped on teardown so that no refresh task outlives the activity.
    stopTimer();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // 标题资源
    int titleResId = R.string.txt_live_score;
    super.onNewIntent(intent);
    if (intent != null) {
      titleResId = intent.getIntExtra("params_title", R.string.txt_live_score);
      setTitle(titleResId);
      List listData = intent.getParcelableArrayListExtra("params_live_score");
      if (listData != null) {
        AppUtils.debugLog("listData size = " + listData.size());
        // After onReady, scoreList is null, so a returning Intent rebuilds it; otherwise the items
        // are replaced in place. Without the extra, scoreList stays as it is.
        if (scoreList == null) {
          scoreList = new LiveScoreCollection(listData);
        } else {
          scoreList.setItems(listData);
        }
      }
    }
    if (scoreAdapter != null) {
      scoreAdapter.notifyDataSetChanged();
    }

    if (titleResId == R.string.txt_live_score) {
      // startTimer stops any running timer first, so repeated Intents never stack timers.
      startTimer();
    }
    
    AppUtils.liveScoreCount++;
  }

}
