/*
 * Sends each click on the next-chart arrow to ChartView.showNext, which advances and reloads the
 * chart.
 */
package cn.ixreren.android.client.view;

import android.view.View;

final class NextClickListener implements View.OnClickListener
{
	final ChartView owner;

	NextClickListener( final ChartView owner )
	{
		this.owner = owner;
	}

	@Override
	public final void onClick( final View v )
	{
		this.owner.showNext();
	}
}
