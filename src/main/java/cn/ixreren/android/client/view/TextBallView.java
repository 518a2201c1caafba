/*
 * View that paints text on a rectangle sized to the text: the rectangle is 1.5 times the measured
 * text width and the full view height, with the text centred in it. setBackgroundColor keeps the
 * colour for onDraw instead of passing it to View, and each field stays 0 or null until its setter
 * runs.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.ixreren.android.client.util.ScreenMetrics;

public final class TextBallView extends View
{
	private int textColor;
	private int textSizeDefault;
	private String text;
	private int backgroundColor;
	
	public TextBallView(final Context context)
	{
		super(context);
	}
	
	public final void setWhiteText( )
	{
		this.textColor = Color.WHITE;
	}
	
	public final void setText( final String txt )
	{
		this.text = txt;
	}
	
	public final void setDefaultTextSize( )
	{
		this.textSizeDefault = 16;
	}
	
	@Override
	protected final void onDraw( final Canvas canvas )
	{
		super.onDraw( canvas );
		
		Paint paint = new Paint();
		paint.setColor( this.backgroundColor );
		paint.setAntiAlias( true );

		paint.setTextSize( this.textSizeDefault * ScreenMetrics.getDensity() );

		// E.g. text measuring 20 px gives a 30 px rectangle with the text centred at x 15; null
		// text gives a zero-width rectangle and no text.
		float length = this.text == null ? 0 : paint.measureText(text) * 1.5f;
		canvas.drawRect( 0, 0, length, getHeight(), paint );

		paint.setColor( this.textColor );
		
		paint.setTextAlign( Paint.Align.CENTER );
		if ( this.text != null )
		{
			canvas.drawText( text, length / 2.0f, getHeight() / 2.0f + paint.getTextSize() / 2.0f, paint );
		}
	
	}
	
	@Override
	public final void setBackgroundColor( final int color )
	{
		backgroundColor = color;
	}
	
}
