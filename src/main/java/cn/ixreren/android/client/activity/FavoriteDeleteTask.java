/*
 * Deletes one saved lottery pick from its type's table off the UI thread, then updates the
 * favorite screen that created the task. The task reads that screen's lotteries list, adapter and
 * selectedPosition. The screen must therefore set the position before execute and keep it
 * unchanged until onPostExecute runs.
 */
package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.TableStore;

/**
 * 删除保存数据的异步任务。
 * 
 */
final class FavoriteDeleteTask extends AsyncTask<Object, Void, Object> {
    /**
     * 外部类引用。
     */
    final Favorite outer;

    /**
     * 彩种。
     */
    private final Lottery lottery;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     * @param lottery
     *            彩种
     */
    FavoriteDeleteTask(final Favorite outer, final Lottery lottery) {
        this.outer = outer;
        this.lottery = lottery;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(final Object... params) {
        // The table name is "table_save" plus the lottery type, e.g. type 5 gives table_save5.
        return TableStore.deleteRows("table_save" + lottery.getType(), lottery);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPostExecute(final Object result) {
        // selectedPosition is read when the task finishes, so it must still point at the deleted
        // row; dialog 2 reports success, dialog 3 failure.
        if ((Boolean) result) {
            // The row leaves the in-memory list only after the table delete succeeded, so the list
            // and the table stay in step.
            outer.showDialog(2);
            // 从列表中剔除对应数据
            outer.lotteries.remove(outer.selectedPosition);
            // 通知列表数据发生变化，刷新列表
            outer.adapter.notifyDataSetChanged();
        } else {
            outer.showDialog(3);
        }
    }
}
