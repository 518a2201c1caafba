/*
 * Counts saved rows for one lottery type in the background and, back on the UI thread, enables the
 * owner's show button only when the count is above zero. The table name is table_save followed by
 * the type, so type 3 reads table_save3. The lottery is fixed when the task is made.
 */
package cn.ixreren.android.client.view;

import android.os.AsyncTask;

import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.TableStore;

final class SaveCheckTask extends AsyncTask {
    final PickViewBase owner;
    private final Lottery lottery;
    SaveCheckTask(PickViewBase owner, Lottery lottery) {
        super();
        this.owner = owner;
        this.lottery = lottery;
    }

    protected final Object doInBackground(Object params[]) {
        String tableName = "table_save" + lottery.getType();
        return TableStore.countRows(tableName);
    }

    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        owner.showButton.setEnabled(count.intValue() > 0);
    }

}
