/*
 * Calls LotteryListView.start on click, the same call its constructor and changeLottery use to
 * load results.
 */
package cn.ixreren.android.client.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	final LotteryListView owner;
	
	RetryClickListener(final LotteryListView owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick( final View v )
	{
		this.owner.start();
	}
	
}
