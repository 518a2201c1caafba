/*
 * Loads LotteryHome's lotteries on a background thread, then on the UI thread builds its views and
 * starts its inquiry; because the views are built after loading ends, they see the loaded list.
 */
package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

final class LotteryHomeLoadTask extends AsyncTask
{

    LotteryHomeLoadTask(LotteryHome home)
    {
        this.home = home;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        LotteryHome.loadLotteries(home);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        LotteryHome.initViews(home);
        home.startInquiry();
    }

    final LotteryHome home;
}
