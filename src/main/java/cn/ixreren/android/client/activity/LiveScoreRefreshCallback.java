/*
 * Connects a refreshable view to LiveScoreList. loadData only shows the waiting indicator and
 * returns null, and onRefreshComplete hides it. onLoadMore starts a new inquiry with waiting
 * shown, unless a load is already running.
 */
package cn.ixreren.android.client.activity;

import cn.ixreren.android.client.view.RefreshListener;

final class LiveScoreRefreshCallback
    implements RefreshListener
{

    LiveScoreRefreshCallback(LiveScoreList livelist)
    {
        list = livelist;
    }

    @Override
    public final Object loadData()
    {
        list.showWaiting();
        return null;
    }

    @Override
    public final void onRefreshComplete()
    {
        list.hideWaiting();
    }

    @Override
    public final void onLoadMore()
    {
        if (!list.loading)
        {
            list.prepareRefresh();
            list.setWaitingEnabled(true);
            list.startInquiry();
            // pendingCount is raised after the inquiry starts, once for each request issued here.
            list.pendingCount++;
        }
    }

    final LiveScoreList list;
}
