/*
 * Sends each click on the previous-chart arrow to ChartView.showPrevious, which steps back and
 * reloads.
 */
package cn.ixreren.android.client.view;

import android.view.View;

final class PrevClickListener implements View.OnClickListener
{
	final ChartView owner;

	PrevClickListener( final ChartView owner )
	{
		this.owner = owner;
	}

	@Override
	public final void onClick( final View v )
	{
		this.owner.showPrevious();
	}
}
