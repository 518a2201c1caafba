/*
 * Drops the whole saved-picks table for the favorite screen's lottery type on a background thread.
 * Back on the UI thread it shows dialog 2 and empties the list on success, or dialog 3 on failure,
 * and refreshes the adapter either way.
 */
package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

import cn.ixreren.android.client.data.TableStore;

final class FavoriteDeleteAllTask extends AsyncTask
{

    FavoriteDeleteAllTask(Favorite fav)
    {
        favorite = fav;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return Boolean.valueOf(TableStore.dropTable((new StringBuilder("table_save")).append(favorite.lotteryType).toString()));
    }

    @Override
    protected final void onPostExecute(Object rs)
    {
        if (((Boolean)rs).booleanValue())
        {
            favorite.showDialog(2);
            favorite.lotteries.clear();
        } else
        {
            favorite.showDialog(3);
        }
        favorite.adapter.notifyDataSetChanged();
    }

    final Favorite favorite;
}
