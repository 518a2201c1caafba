/*
 * Every piece of work IxrerenService queues runs here one message at a time on the worker looper,
 * so uploads never overlap and a queued stop waits for earlier messages. An upload fetches the URL
 * in msg.obj through InquiryResponse and only logs how many lines came back.
 */
package cn.ixreren.android.client.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;
import cn.ixreren.android.client.inquiry.InquiryResponse;

/**
 * Runs on the worker looper from IxrerenService. Message 1 uploads, 2 uploads and then stops, 3
 * stops, and 4 rereads the debug flag.
 */
final class ServiceHandler extends Handler
{
	final IxrerenService service;
	private final HandlerThread thread;
	
	ServiceHandler( final IxrerenService service, final Looper loop, final HandlerThread thread )
	{
		super( loop );
		this.service = service;
		this.thread = thread;
	}

	@Override
	public final void handleMessage( final Message msg )
	{
		switch ( msg.what )
		{
			case 1:
			case 2:
				// A missing or empty URL returns at once and skips super.handleMessage; for
				// message 2 this means no stop is queued.
				if ( !StringUtils.isEmpty( (String)msg.obj ) )
				{
					String []lines = null;
					try
					{
						final InquiryResponse resp = new InquiryResponse( (String)msg.obj, (byte)0 );
						lines = resp.getLines();
						
					}
					catch ( final Exception e )
					{
						e.printStackTrace();
						
					}
					finally
					{
						AppUtils.logInfo( new StringBuilder().append( "IxrerenService stop -> " )
								.append( ( lines == null ? "null" : lines.length ) )
								.append( ", msg.what=" ).append( msg.what ).toString() );
						
						// Checked in finally so a failed upload still leads to a stop;
						// sendEmptyMessage puts the stop behind any messages already queued.
						if ( msg.what == 2 )
						{
							this.sendEmptyMessage( 3 );
						}
					}
					break;
				}
				// nothing to upload: skip the default handling
				return;
				
			case 3:
				thread.interrupt();
				service.stop();
				
				break;
			
			case 4:
				AppUtils.debugEnabled = AppUtils.isDebugLogEnabled( service );
				break;
				
			default:
				
				break;
		}
		
		super.handleMessage( msg );
	}
	
}
