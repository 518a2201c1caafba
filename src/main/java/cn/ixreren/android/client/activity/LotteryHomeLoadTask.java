package cn.ixreren.android.client.activity;

import android.os.AsyncTask;

final class LotteryHomeLoadTask extends AsyncTask
{

    LotteryHomeLoadTask(LotteryHome home1)
    {
        home = home1;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        home.loadLotteries();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        home.showLotteries();
        home.startInquiry();
    }

    final LotteryHome home;
}
