/*
 * Loads favorites off the UI thread. doInBackground fills the outer list through
 * Favorite.loadLotteries, using the first argument as the type. onPostExecute then runs on the UI
 * thread and either shows dialog 4 for an empty result or refreshes the adapter.
 */
package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

/**
 * 异步加载任务。
 * 
 */
final class FavoriteLoadTask extends AsyncTask<Integer, Void, Void> {
    /**
     * 外部类引用。
     */
    final Favorite outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    FavoriteLoadTask(final Favorite outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Void doInBackground(final Integer... types) {
        // execute must be given at least one Integer, because only types[0] is read.
        Favorite.loadLotteries(outer, types[0]);
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(final Void result) {
        if (outer.lotteries.size() == 0) {
            outer.showDialog(4);
        } else {
            // 通知列表数据发生变化，刷新列表
            outer.adapter.notifyDataSetChanged();
        }
    }

}
