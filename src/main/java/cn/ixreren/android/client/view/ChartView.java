/*
 * Pages through the charts of one lottery: the names come from a string-array resource chosen by
 * the lottery, and each image is requested from a URL carrying the lottery code and chart_type =
 * index + 1. The arrow listeners call showNext and showPrevious, which keep chartIndex within 0 to
 * chartCount - 1, set which arrow is enabled and then call loadChart. A bitmap the loader returns
 * at once is shown directly, and ChartCallback forwards one that arrives through it; the loader's
 * start and end callbacks show and hide the activity's waiting indicator.
 */
package cn.ixreren.android.client.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.ImageLoadListener;
import cn.ixreren.android.client.data.ImageLoader;
import cn.ixreren.android.client.data.Lottery;

public final class ChartView extends LotteryViewBase implements ImageLoadListener
{
	/**
	 * Zero-based; the URL sends it plus one.
	 */
	private int chartIndex = 0;
	/**
	 * Stays 0, with chartNames null, when the lottery gives no chart resource id above 0.
	 */
	private int chartCount;
	private String []chartNames;
	private ImageLoader chartLoader = new ImageLoader();
	private LinearLayout titleLayout;
	private TextView chartNameView;
	private ImageView nextButton;
	private ImageView prevButton;
	/**
	 * Package-private so ChartCallback can check it before showing a bitmap.
	 */
	ImageView chartIconView;
	
	public ChartView( final ActivityBase act, final Lottery lottery )
	{
		super( act, lottery );
		
		// Set before the first loadChart so its load callbacks reach the activity.
		this.chartLoader.setListener( this );
		
		final int chartResId = lottery.getChartResId();
		if ( chartResId > 0 )
		{
			chartNames = act.getResources().getStringArray( chartResId );
			chartCount = chartNames.length;
		}

		final RelativeLayout view = (RelativeLayout)inflater.inflate( R.layout.layout_chart_view, null );

		if ( view != null )
		{
			this.view = view;
			
			titleLayout = (LinearLayout)view.findViewById( R.id.layout_title );
			
			prevButton = (ImageView)view.findViewById( R.id.pre_char );
			// Chart 0 is shown first, so there is nothing before it.
			prevButton.setEnabled( false );
			
			if ( ( prevButton != null ) )
			{
				prevButton.setOnClickListener( new PrevClickListener( this ) );
			}
	
			nextButton = (ImageView)view.findViewById( R.id.next_chart );
			
			if ( nextButton != null )
			{
				nextButton.setOnClickListener( new NextClickListener( this ) );
			}
	
			chartNameView = (TextView)view.findViewById( R.id.chart_name );
			
			chartIconView = (ImageView)view.findViewById( R.id.chart_icon );
		}
		
		loadChart();
	}
	
	/**
	 * Reveals whatever changeLottery hid and shows the name for chartIndex even when no bitmap is
	 * given; the image itself is set only for a non-null bitmap.
	 */
	void showChart( final Bitmap chart )
	{
		if ( ( this.titleLayout != null ) && ( this.titleLayout.getVisibility() == View.INVISIBLE ) )
		{
			this.titleLayout.setVisibility( View.VISIBLE );
		}

		if ( ( this.chartNameView != null ) && ( this.chartNames != null ) && ( this.chartNames[this.chartIndex] != null ) )
		{
			this.chartNameView.setText( this.chartNames[this.chartIndex] );
		}

		if ( ( this.nextButton != null ) && ( this.nextButton.getVisibility() != View.VISIBLE ) )
		{
			this.nextButton.setVisibility( View.VISIBLE );
		}

		if ( ( this.prevButton != null ) && ( this.prevButton.getVisibility() != View.VISIBLE ) )
		{
			this.prevButton.setVisibility( View.VISIBLE );
		}

		if ( ( chart != null ) && ( this.chartIconView != null ) )
		{
			this.chartIconView.setImageBitmap( chart );
			
			if ( this.chartIconView.getVisibility() != View.VISIBLE )
			{
				this.chartIconView.setVisibility( View.VISIBLE );
			}
		}
	}

	private void loadChart()
	{
		// E.g. chartIndex 2 requests chart_type=3.
		final StringBuilder url = new StringBuilder().append( "http://m.service.example/android.aspx?lottery_type=" ).append( this.lottery.code ).append( "&chart_type=" ).append( this.chartIndex + 1 );
		final Bitmap b = this.chartLoader.getBitmap( url.toString(), new ChartCallback( this ) );
		
		if ( b != null )
		{
			showChart( b );
		}
	}

	/**
	 * A null lottery is ignored. Any other lottery restarts at chart 0 with Next on and Previous off and
	 * reloads names and image; a different type also hides the old image and arrows and clears the
	 * loader cache.
	 */
	public final void changeLottery( final Lottery lottery )
	{
		if ( lottery == null )
		{
			return;
		}

		final int currType = this.lottery.getType();
		if ( lottery.getType() != currType )
		{
			AppUtils.logWarn( "clear before" );
			if ( ( this.chartIconView != null ) )
			{
				this.chartIconView.setVisibility( View.INVISIBLE );
			}

			if ( ( this.nextButton != null ) )
			{
				this.nextButton.setVisibility( View.INVISIBLE );
			}

			if ( ( this.prevButton != null ) )
			{
				this.prevButton.setVisibility( View.INVISIBLE );
			}

			if ( ( this.chartNameView != null ) )
			{
				this.chartNameView.setText( "" );
			}

			final int chartResId = this.lottery.getChartResId();
			if ( chartResId > 0 )
			{
				this.chartNames = this.context.getResources().getStringArray( chartResId );
				this.chartCount = this.chartNames.length;
			}

			// Cleared only on a type change; a switch within the same type keeps the cache.
			this.chartLoader.clearCache();
		}

		this.chartIndex = 0;
		// Paging restarts at chart 0 for the same type too: Next on, Previous off.
		if ( this.nextButton != null )
		{
			this.nextButton.setEnabled( true );
		}
		if ( this.prevButton != null )
		{
			this.prevButton.setEnabled( false );
		}
		// Replaced before the names and URL are rebuilt, so both use the new lottery.
		this.lottery = lottery;

		this.chartNames = this.context.getResources().getStringArray( lottery.getChartResId() );
		this.chartCount = this.chartNames.length;
		loadChart();
	}
	
	
	@Override
	public final void onLoadStart()
	{
		// Shown when the loader starts; success and failure both hide it.
		this.activity.showWaiting();
	}
	
	@Override
	public final void onLoadSuccess()
	{
		this.activity.hideWaiting();
	}

	@Override
	public final void onLoadFailed()
	{
		this.activity.hideWaiting();
	}
	
	/**
	 * With 3 charts: 0 to 1 enables Previous, 1 to 2 disables Next, and a further call clamps at 2
	 * and reloads chart 2.
	 */
	protected final void showNext()
	{
		this.chartIndex += 1;
		if ( this.chartIndex < this.chartCount )
		{
			if ( !this.prevButton.isEnabled() )
			{
				this.prevButton.setEnabled( true );
			}

			if ( this.chartIndex == this.chartCount - 1 )
			{
				this.nextButton.setEnabled( false );
			}
		}
		else
		{
			this.chartIndex = ( this.chartCount - 1 );
			this.nextButton.setEnabled( false );
		}

		loadChart();
	}

	/**
	 * Mirror of showNext: at chart 0 it stays at 0, keeps Previous off and reloads chart 0.
	 */
	protected final void showPrevious()
	{
		if ( this.chartIndex > 0 )
		{
			this.chartIndex -= 1;
			if ( !this.nextButton.isEnabled() )
			{
				this.nextButton.setEnabled( true );
			}

			if ( this.chartIndex == 0 )
			{
				this.prevButton.setEnabled( false );
			}
		}
		else
		{
			this.chartIndex = 0;
			this.prevButton.setEnabled( false );
		}

		loadChart();
	}
	
}
