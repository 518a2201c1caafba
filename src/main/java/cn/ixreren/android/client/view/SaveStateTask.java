/*
 * Runs the same saved-row count as SaveCheckTask, but reads the type from the owner's lottery when
 * the background step runs, so a lottery swapped just before checkSavedState is the one counted.
 * The count then enables or disables the show button on the UI thread.
 */
package cn.ixreren.android.client.view;

import android.os.AsyncTask;

import cn.ixreren.android.client.data.TableStore;

final class SaveStateTask extends AsyncTask {
    SaveStateTask(PickViewBase owner) {
        super();
        this.owner = owner;
    }

    final PickViewBase owner;

    protected final Object doInBackground(Object params[]) {
        String tableName = "table_save" + owner.lottery.getType();
        return TableStore.countRows(tableName);
    }

    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        owner.showButton.setEnabled(count.intValue() > 0);
    }
}
