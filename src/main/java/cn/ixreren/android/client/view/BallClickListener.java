/*
 * Click handler for one numbered ball in SelfPickView: it flips the ball's selection, adds or
 * removes its number as a red or blue ball in the owner's picked Lottery, and keeps the owner's
 * ballCount, with the owner's buttons on while the count is above zero.
 */
package cn.ixreren.android.client.view;

import android.view.View;

import cn.ixreren.android.client.data.Lottery;

final class BallClickListener implements View.OnClickListener
{
	final SelfPickView owner;
	private final BallView ball;
	private final boolean isRed;
	private final int number;

	BallClickListener( final SelfPickView owner, final BallView ball, final boolean isRed, final int number )
	{
		this.owner = owner;
		this.ball = ball;
		this.isRed = isRed;
		this.number = number;
	}

	@Override
	public final void onClick( final View v )
	{	
		// The pick is created on the first click, with the type of the lottery shown.
		if ( this.owner.pickedLottery == null )
		{
			this.owner.pickedLottery = new Lottery( this.owner.lottery.getType() );
		}

		this.ball.setSelected( !this.ball.isSelected() );

		if ( this.ball.isSelected() )
		{
			++this.owner.ballCount;
			this.owner.pickedLottery.addBall( this.isRed, "" + this.number );
		}
		else
		{
			--this.owner.ballCount;
			this.owner.pickedLottery.removeBall( this.isRed, "" + this.number );
		}

		if ( this.owner.ballCount > 0 )
		{
			this.owner.enableButtons();
		}
		else
		{
			this.owner.disableButtons();
		}
		
	}
	
}
