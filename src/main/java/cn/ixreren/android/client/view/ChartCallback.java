/*
 * Passes a bitmap delivered by the image loader to ChartView.showChart, but only when the chart
 * image view was found in the layout.
 */
package cn.ixreren.android.client.view;

import android.graphics.Bitmap;

import cn.ixreren.android.client.data.ImageCallback;

final class ChartCallback implements ImageCallback
{
	final ChartView owner;

	ChartCallback( final ChartView owner )
	{
		this.owner = owner;
	}

	@Override
	public final void onBitmapLoaded( final Bitmap bm )
	{
		if ( this.owner.chartIconView != null )
		{
			this.owner.showChart( bm );
		}

	}
}
