/*
 * Timer tick for LiveScoreList that skips the tick while a load is running and otherwise starts a
 * quiet inquiry with the waiting indicator off; run is called on the Timer's thread.
 */
package cn.ixreren.android.client.activity;

import java.util.TimerTask;

final class LiveScoreRefreshTask extends TimerTask
{

    LiveScoreRefreshTask(LiveScoreList livelist)
    {
        list = livelist;
    }

    @Override
    public final void run()
    {
        if (!list.loading)
        {
            list.prepareRefresh();
            list.setWaitingEnabled(false);
            list.startInquiry();
            list.pendingCount++;
        }
    }

    final LiveScoreList list;
}
