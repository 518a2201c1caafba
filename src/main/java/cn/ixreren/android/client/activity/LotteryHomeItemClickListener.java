/*
 * Opens LotteryDetail for the tapped entry of LotteryHome's lottery list. The click position
 * indexes home.lotteries directly, so that list must be in the same order as the list's rows. The
 * chosen Lottery travels as a Serializable extra under "params_lotterys", and the intent is pushed
 * through ActivityNavigator under "lottery_detail" with index 7.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.navigation.ActivityNavigator;

final class LotteryHomeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    LotteryHomeItemClickListener(LotteryHome home)
    {
        this.home = home;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // A position outside home.lotteries would throw here; the list must cover every row shown.
        Lottery lottery = (Lottery)home.lotteries.get(position);
        AppUtils.debugLog((new StringBuilder("onClick item ")).append(position).append(", ").append(lottery.getType()).toString());
        Intent intent = new Intent(home, LotteryDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_lotterys", lottery);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.VIEW");
        ActivityNavigator.push("lottery_detail", 7, intent);
    }

    final LotteryHome home;
}
