/*
 * Saves one Lottery in the background to a table named "table_save" followed by the lottery's
 * type. Back on the UI thread it reports the result and re-enables the current view and every top
 * item.
 */
package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.TableStore;

final class LotterySaveTask extends AsyncTask
{

    LotterySaveTask(LotteryDetail detail, Lottery lottery)
    {
        this.detail = detail;
        this.lottery = lottery;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return Integer.valueOf(TableStore.saveRow((new StringBuilder("table_save")).append(lottery.getType()).toString(), lottery));
    }

    @Override
    protected final void onPostExecute(Object rs)
    {
        // Only a saveRow result of exactly 1 counts as success; any other value is reported as
        // failure.
        LotteryDetail.showSaveResult(detail, ((Integer)rs).intValue() == 1);
        detail.currentView.enableShow();
        detail.enableAllTopItems();
    }

    private final Lottery lottery;
    final LotteryDetail detail;
}
