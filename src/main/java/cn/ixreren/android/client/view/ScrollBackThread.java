/*
 * Brings the header back up: every 5 ms it posts code 0, which shrinks the header's top padding,
 * until the padding is 1 or less. It then posts code 1 to start loading if refreshState is 2, or
 * code 2 to reset the header otherwise.
 */
package cn.ixreren.android.client.view;

import android.os.Message;

/**
 * 向上回弹的线程
 */
final class ScrollBackThread extends Thread {
    ScrollBackThread(RefreshListView list) {
        this.list = list;
    }
    final RefreshListView list;
    public final void run() {
        while (list.headerView.getPaddingTop() > 1) {
            Message msg = list.refreshHandler.obtainMessage();
            msg.what = 0;
            list.refreshHandler.sendMessage(msg);
            try {
                // An interruption is only printed, and the loop carries on.
                sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = list.refreshHandler.obtainMessage();
        if (list.refreshState == 2) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }
        list.refreshHandler.sendMessage(msg);
    }
}
