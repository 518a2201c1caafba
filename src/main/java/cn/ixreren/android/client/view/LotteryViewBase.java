/*
 * Common state for the lottery views: the activity as context, an inflater, the current lottery
 * and a root view that subclasses assign, with getView returning null until they do. As an
 * InquiryTask it supplies a fetch that returns null and an empty onResult, which subclasses
 * override.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryTask;

import java.io.UnsupportedEncodingException;

public abstract class LotteryViewBase extends InquiryTask
{
	protected LayoutInflater inflater;
	protected Context context;
	protected Lottery lottery;
	protected View view;
	
	public LotteryViewBase( final ActivityBase act, final Lottery lottery )
	{
		super( act );

		context = act;
		this.lottery = lottery;
		inflater = LayoutInflater.from( act );
	}
	
	protected final void setLottery( final Lottery lottery )
	{
		this.lottery = lottery;
	}
	@Override
	protected String[] fetch() throws InquiryException, UnsupportedEncodingException
	{
		return null;
	}

	@Override
	protected void onResult( final String []lines )
	{
	}

	public final View getView()
	{
		return view;
	}

}
