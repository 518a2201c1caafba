/*
 * Runs the refresh listener's loadData off the UI thread and keeps its result in the list's
 * loadingTag. It then posts code 3 so the handler resets the header and reports completion; code 3
 * is sent even when no listener is set.
 */
package cn.ixreren.android.client.view;

import android.os.Message;

final class LoadDataThread extends Thread {
    final RefreshHandler handler;

    LoadDataThread(RefreshHandler handler) {
        super();
        this.handler = handler;
    }

    public final void run() {
        if (handler.list.refreshListener != null) {
            handler.list.loadingTag = handler.list.refreshListener.loadData();
        }
        Message message = handler.list.refreshHandler.obtainMessage();
        message.what = 3;
        handler.list.refreshHandler.sendMessage(message);
    }
}
