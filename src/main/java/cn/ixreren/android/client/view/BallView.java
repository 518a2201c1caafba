/*
 * ImageView that paints a number centred over its image, plus two static helpers that append
 * non-clickable result balls to a row: addBall uses the red or blue ball image with the number,
 * and addBallView adds a TextBallView with white text on red at 17 by 25 dp. A selected ball
 * paints its number white; otherwise it uses the colour from setColor, which is also white by
 * default.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.util.ScreenMetrics;

public final class BallView extends ImageView
{
	public static int defaultWidth = 30;
	public static int defaultHeight = 40;
	private int color = Color.WHITE;
	private String text;
	/**
	 * Fixed when the ball is built: 30 / 2 + 2 gives 17, in units that onDraw multiplies by the
	 * screen density.
	 */
	private float textSize = defaultWidth / 2 + 2;
	
	public BallView(final Context context)
	{
		super(context);
	}
	
	public static void addBallView( final Context context, final LinearLayout container, final String num )
	{
		TextBallView ball = new TextBallView( context );
		ball.setClickable( false );
		ball.setFocusable( false );
		ball.setFocusableInTouchMode( false );
		ball.setWhiteText();
		ball.setText( num );
		ball.setDefaultTextSize();
		ball.setBackgroundColor( Color.RED );
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( (int)( 17 * ScreenMetrics.getDensity() ), (int)( 25 * ScreenMetrics.getDensity() ) );
		container.addView( ball, layoutParams );
	}
	public static void addBall(final Context context, final LinearLayout container, final String num, final boolean red)
	{
		final BallView ball = new BallView(context);
		ball.setClickable( false );
		ball.setFocusable( false );
		if ( red )
		{
			ball.setImageResource( R.drawable.red_ball_min );
		}
		else
		{
			ball.setImageResource( R.drawable.blue_ball_min );
		}
		ball.text = num;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		// A raw 4 px gap that is not scaled by density, unlike the sizes in addBallView.
		layoutParams.rightMargin = 4;
		container.addView( ball, layoutParams );
	}
	
	public final void setColor( final int color )
	{
		this.color = color;
	}
	
	public final void setText( final String text )
	{
		this.text = text;
	}
	
	public final void setTextSize( final int size )
	{
		this.textSize = size;
	}
	
	@Override
	protected final void onDraw( final Canvas canvas )
	{
		super.onDraw( canvas );
		
		Paint paint = new Paint();
		if ( isSelected() )
		{
			paint.setColor( Color.WHITE );

		}
		else
		{
			paint.setColor( this.color );
		}
		paint.setTextSize( textSize * ScreenMetrics.getDensity() );
		paint.setAntiAlias( true );
		paint.setTextAlign( Paint.Align.CENTER );
		if ( this.text != null )
		{
			// The baseline sits half a text size below the centre, less 2 px; e.g. a height of 60
			// and a size of 25.5 give y 40.75.
			canvas.drawText( text, getWidth() / 2.0f, getHeight() / 2.0f + paint.getTextSize() / 2.0f - 2.0f, paint );
		}
	}
}
