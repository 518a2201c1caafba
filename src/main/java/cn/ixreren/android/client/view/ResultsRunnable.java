/*
 * Queued through runOnUiThread by LotteryListView; gives the parsed list to the owner's adapter
 * and does nothing if there is no adapter.
 */
package cn.ixreren.android.client.view;

import java.util.List;

final class ResultsRunnable implements Runnable
{
	final LotteryListView owner;
	private final List list;
	
	ResultsRunnable( final LotteryListView owner, final List list )
	{
		this.owner = owner;
		this.list = list;
	}
	
	@Override
	public final void run()
	{
		if ( this.owner.adapter != null )
		{
			this.owner.adapter.setLotteries( this.list );
		}
	}
	
}
