/*
 * Started service that turns intent actions into background work: upload actions build a URL and
 * queue it on a worker-thread handler, GPS actions start or stop location updates, and the debug
 * action asks the worker to reread a flag. Location callbacks keep the latest fix in two fields
 * that the user-info upload reads, so both are sent as "0" until a fix arrives. onCreate must
 * create the worker handler before onStartCommand queues on it, and onDestroy quits its looper and
 * stops GPS.
 */
package cn.ixreren.android.client.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.location.GpsLocationManager;
import cn.ixreren.android.client.util.location.LocationCallback;

public class IxrerenService extends Service implements LocationCallback
{
	/**
	 * Called from ServiceHandler's message 3; stopSelf with no start id ends the service
	 * regardless of which start commands came before.
	 */
	protected final void stop()
	{
		stopSelf();
	}

	/**
	 * Runs on the HandlerThread looper made in onCreate, so queued uploads execute one after
	 * another off the main thread.
	 */
	private Handler workerHandler;
	/**
	 * Last fix from onLocation; stays 0.0 until a non-null location arrives.
	 */
	private double longitude;
	private double latitude;

	@Override
	public final void onLocation( Location location )
	{
		AppUtils.logWarn( "GPS :: onGetLocaton" );
		// A null location keeps the previous fix.
		if ( location != null )
		{
			this.longitude = location.getLongitude();
			this.latitude = location.getLatitude();
			AppUtils.logWarn( "GPS :: " + this.longitude + ", "
					+ this.latitude );
		}
	}

	@Override
	public final void onUnavailable()
	{
		AppUtils.logWarn( "GPS :: onDisable" );
	}

	@Override
	public final void onFailure()
	{
		AppUtils.logWarn( "GPS :: onFail" );
	}

	
	@Override
	public IBinder onBind( Intent intent )
	{
		// Binding is refused, so the service is driven only through start intents.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		final HandlerThread thread = new HandlerThread( "worker" );
		thread.start();
		
		// The thread goes along so message 3 can interrupt it.
		workerHandler = new ServiceHandler( this, thread.getLooper(), thread );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// the upload worker's thread ends with the service
		workerHandler.getLooper().quit();
		GpsLocationManager.stop();
		AppUtils.debugLog("IxrerenSerive onDestory");
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		// A null intent or one without an action does nothing.
		if ( intent != null && intent.getAction() != null )
		{
			final String action = intent.getAction();
			AppUtils.debugLog( ">>> action: " + action );
			
			if ( "cn.ixreren.android.client.action.UPLOAD_USERINFO".equals( action ) )
			{
				// A 0.0 coordinate is written as "0"; any other value uses Double's text, e.g.
				// 116.5 stays "116.5".
				final String uploadUrl = new StringBuilder().append( "http://m.service.example/uploaduseractivity.aspx" )
						.append( "?MemberName=" ).append( AppUtils.getMemberName() )
						.append( '&' ).append( "Longitude=" ).append( this.longitude == 0.0 ? "0" : this.longitude )
						.append( '&' ).append( "Latitude=" ).append( this.latitude == 0.0 ? "0" : this.latitude )
						.append( '&' ).append( "LiveScore=" ).append( AppUtils.liveScoreCount )
						.append( '&' ).append( "Real_timeIndex=" ).append( AppUtils.liveExponentCount )
						.append( '&' ).append( "BuyPorduct=" ).append( AppUtils.buyProductCount )
						.append( '&' ).append( "AttentionProduct=" ).append( AppUtils.followProductCount )
						.append( '&' ).append( "InstantLottery=" ).append( AppUtils.lotteryHomeCount )
						.toString();
				// Message 2 uploads and then stops the service. Message 1 below uploads and leaves
				// the service running. Each message carries its own URL.
				workerHandler.sendMessage( workerHandler.obtainMessage( 2, uploadUrl ) );
				
			}
			else if ( "cn.ixreren.android.client.action.UPLOAD_DEVICEINFO".equals( action ) )
			{
				final String uploadUrl = "http://m.service.example/upload_user_info.aspx?" + AppUtils.buildDeviceInfo( this );
				workerHandler.sendMessage( workerHandler.obtainMessage( 1, uploadUrl ) );
				
			}
			
			if ( "cn.ixreren.android.client.action.STARTGPS".equals( action ) )
			{
				GpsLocationManager.init( this );
				GpsLocationManager.start( this );
				
			}
			else if( "cn.ixreren.android.client.action.STOPGPS".equals( action ) )
			{
				GpsLocationManager.stop();
				
			}
			else if ( "cn.ixreren.android.client.action.UPDATE_DEBUG".equals( action ) )
			{
				workerHandler.sendEmptyMessage( 4 );
			}
		}
		
		// If the system kills the process, the service is not recreated with a null intent.
		return START_NOT_STICKY;
	}

}
