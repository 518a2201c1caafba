/*
 * Lists recent draws for one lottery: fetch requests the result lines for the lottery's code as
 * UTF-8, onResult parses each line into a Lottery with LotteryHome.parseLottery, and postResults
 * hands the list to the adapter on the UI thread through ResultsRunnable. The constructor and
 * changeLottery both end with start(); a change of lottery type first empties the list, so the old
 * rows vanish before new results arrive.
 */
package cn.ixreren.android.client.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.activity.LotteryHome;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class LotteryListView extends LotteryViewBase
{
	/**
	 * Raw list given to the adapter at construction and cleared when the lottery type changes.
	 */
	private List lotteryList = new ArrayList();
	private ListView listView;
	/**
	 * Package-private so ResultsRunnable can reach it.
	 */
	HomeListAdapter adapter;
	private TextView moreButton;
	
	public LotteryListView( final ActivityBase act, final Lottery lottery )
	{
		super( act, lottery );
		
		final View view = this.inflater.inflate( R.layout.layout_classic_listview, null );
		this.listView = (ListView)view.findViewById( R.id.listview );
		
		this.moreButton = new TextView( this.context );
		this.moreButton.setText( R.string.show_more );
		this.moreButton.setBackgroundResource( R.drawable.bg );
		this.moreButton.setTextSize( 20.0f );
		this.moreButton.setGravity( Gravity.CENTER );
		this.moreButton.setTextColor( Color.BLACK );
		this.moreButton.setOnClickListener( new RetryClickListener( this ) );
		
		this.adapter = new HomeListAdapter( this.context, this.lotteryList );
		this.adapter.setDisplayMode( 3 );
		this.adapter.disable();
		this.listView.setAdapter( this.adapter );
		
		// Posts the still-empty list, so the adapter starts with no rows.
		postResults( this.lotteryList );
		this.view = view;
		
		start();
	}
	
	private void postResults( final List lotteries )
	{
		if ( lotteries != null )
		{
			this.activity.runOnUiThread( new ResultsRunnable( this, lotteries ) );
		}
	}
	
	public final void changeLottery( final Lottery lottery )
	{
		if ( lottery == null )
		{
			return;
		}

		final int currType = this.lottery.getType();
		if ( lottery.getType() != currType )
		{
			this.lotteryList.clear();
			if ( this.adapter != null )
			{
				this.adapter.setLotteries( this.lotteryList );
			}
		}

		this.lottery = lottery;
		start();
	}
	
	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException
	{
		return new InquiryResponse( "http://m.service.example/android.aspx?lottery_type=" + this.lottery.code, "UTF-8" ).getLines();
	}
	@Override
	protected final void onResult( final String []lines )
	{
		// Null or empty results post nothing and leave the shown rows as they are.
		if ( lines != null && lines.length != 0 )
		{
			final List lotteries = new ArrayList();
			for ( String line : lines )
			{
				if ( line == null )
				{
					// The first null line ends parsing; later lines are ignored.
					break;
				}
				
				// The same draw line as the lottery home's
				Lottery lottery = LotteryHome.parseLottery( line );
				
				// Lines that parseLottery cannot turn into a Lottery are skipped.
				if( lottery != null )
				{
					lotteries.add( lottery );
				}
			}
			
			postResults( lotteries );
		}
	}
}
