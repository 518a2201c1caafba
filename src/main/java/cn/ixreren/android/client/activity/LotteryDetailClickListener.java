/*
 * Maps each top tab of LotteryDetail to a view through the action code fixed at construction: 0 is
 * history, 1 chart, 2 pick-self and 3 pick-lucky. After switching, the clicked view is marked as
 * selected. Any other code does nothing.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class LotteryDetailClickListener
    implements android.view.View.OnClickListener
{

    LotteryDetailClickListener(LotteryDetail detail, int action)
    {
        this.detail = detail;
        this.action = action;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
        case 0:
            // The view is switched first, then the selection marker moves to the clicked tab.
            detail.showHistory();
            LotteryDetail.selectTopItem(detail, v);
            return;

        case 1:
            detail.showChart();
            LotteryDetail.selectTopItem(detail, v);
            return;

        case 2:
            detail.showPickSelf();
            LotteryDetail.selectTopItem(detail, v);
            return;

        case 3:
            detail.showPickLucky();
            LotteryDetail.selectTopItem(detail, v);
            return;
        }
    }

    private final int action;
    final LotteryDetail detail;
}
