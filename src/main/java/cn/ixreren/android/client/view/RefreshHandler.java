/*
 * Drives the pull-to-refresh header of RefreshListView on the handler's thread, keyed by message
 * code. Code 0 shrinks the header's top padding by a quarter and is repeated by ScrollBackThread.
 * Code 1 shows the loading state and starts LoadDataThread; code 2 resets the header without
 * loading. Code 3 resets it after loading, stamps the update time and calls onRefreshComplete.
 */
package cn.ixreren.android.client.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixreren.android.client.R;

import java.util.Date;

final class RefreshHandler extends Handler {
    final RefreshListView list;
    RefreshHandler(RefreshListView list) {
        this.list = list;
    }
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            list.headerText.setText("\u6B63\u5728\u52A0\u8F7D...");
            list.headerProgress.setVisibility(View.VISIBLE);
            list.pullDownIcon.setVisibility(View.GONE);
            list.releaseUpIcon.setVisibility(View.GONE);
            // State 3 marks a load in progress; codes 2 and 3 set it back to 0.
            list.refreshState = 3;
            LoadDataThread loadDataThread = new LoadDataThread(this);
            loadDataThread.start();
            break;
        case 0:
            // The new top padding is (int)(0.75 times the padding): 10 goes to 7, then 5, 3, 2 and
            // 1, where ScrollBackThread stops sending this code.
            list.headerView.setPadding(list.headerView.getPaddingLeft(), (int) (0.75F * list.headerView.getPaddingTop()), list.headerView.getPaddingRight(), list.headerView.getPaddingBottom());
            break;
        case 2:
            list.headerText.setText("\u4E0B\u62C9\u5237\u65B0");
            list.headerProgress.setVisibility(View.INVISIBLE);
            list.pullDownIcon.setVisibility(View.VISIBLE);
            list.releaseUpIcon.setVisibility(View.GONE);
            list.headerView.setPadding(list.headerView.getPaddingLeft(), 0, list.headerView.getPaddingRight(), list.headerView.getPaddingBottom());
            list.refreshState = 0;
            list.setSelection(1);
            break;
        case 3:
            list.headerText.setText("\u4E0B\u62C9\u5237\u65B0");
            list.headerProgress.setVisibility(View.INVISIBLE);
            list.pullDownIcon.setVisibility(View.VISIBLE);
            list.releaseUpIcon.setVisibility(View.GONE);
            // The last-update line uses the list's dateFormat on the time the load finished.
            list.headerLastUpdateText.setText(list.getContext().getString(R.string.app_list_header_refresh_last_update, new Object[] {
                list.dateFormat.format(new Date())
            }));
            list.headerView.setPadding(list.headerView.getPaddingLeft(), 0, list.headerView.getPaddingRight(), list.headerView.getPaddingBottom());
            list.refreshState = 0;
            list.setSelection(1);
            // Called after the header is reset, so the listener sees the list back at state 0.
            if (list.refreshListener != null) {
                list.refreshListener.onRefreshComplete();
            }
            break;
        }
    }
}
