/*
 * Runs one location request at a time through static state: init stores the context and
 * LocationManager, and start picks the network or GPS provider, registers the single instance as
 * listener and starts a worker thread. onLocationChanged sets located, and the worker polls that
 * flag every 100 ms. If a network request runs out of time, the worker retries with GPS. Results
 * go to the LocationCallback as onLocation, onUnavailable or onFailure, and stop resets every flag
 * and detaches the listener.
 */
package cn.ixreren.android.client.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.net.NetworkUtil;

public final class GpsLocationManager implements LocationListener, Runnable {

	private static LocationManager locationManager;
	private static GpsLocationManager instance = null;
	private static Context context;
	// 1是等待， 2是以被定位，可以发生数据
	private static int state = 0;

	private static LocationCallback callback = null;
	// 延时的时间, 既当前执行下一次的启动间隔
	private static int timeout = 0;
	/**
	 * Volatile so that stop on one thread and run's finally on the worker compare the same current
	 * worker.
	 */
	private static volatile Thread thread = null;
	// 当前定位的provider
	private static String provider = "";
	// 是否请求过定位
	private static boolean requestedFix = false;

	private static boolean locating = false;
	/**
	 * Set by start and cleared by stop; run's finally reports onFailure only while it is still
	 * set.
	 */
	private static boolean active = false;
	private static boolean stopping = false;
	// 是否继续等待
	private static boolean waitingEnabled = true;
	// 定位的精度
	private static float accuracy = 0;
	// 是否定位成功
	private static boolean located;

	// 单例, 由init创建
	private GpsLocationManager() {
	}

	// 停止定位
	/**
	 * stop location
	 */
	public static void stop() {
		// Serves both as cancel and as the reset at the top of start, detaching the listener from
		// every provider it was registered with.
		located = false;
		active = false;
		stopping = false;
		if (locationManager != null) {
			locationManager.removeUpdates(instance);
		}
		state = 0;
		if (thread != null) {
			// cleared before the interrupt, so the waiting thread sees that it was replaced
			Thread old = thread;
			thread = null;
			old.interrupt();
		}
	}

	/**
	 * init the location manager
	 * @param context context
	 */
	public static void init(Context context) {
		// This must run before start, because start uses context and locationManager.
		instance = new GpsLocationManager();
		GpsLocationManager.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 定位成功时对结果进行处理
	 * @param location 定位结果信息
	 */
	private static void onLocation(Location location) {
		// 读取经纬度
		double lon = location.getLongitude();
		double lat = location.getLatitude();

		if (location.hasAccuracy()) {
			accuracy = location.getAccuracy();
		}
		if (location.hasSpeed()) {
			float speed = location.getSpeed();
		}
		if (location.hasBearing()) {
			float bearing = location.getBearing();
		}
		//回调用户设置的经纬度
		if (callback != null) {
			callback.onLocation(location);
		}
	}

	/**
	 * 开始定位, 网络可用时优先使用网络定位, 否则使用GPS定位
	 * @param callback for LocationCallback
	 */
	public static void start(LocationCallback callback) {
		// Cancels any earlier request and worker before the flags are set again, so only one
		// worker is current.
		stop();
		// 60 000 ms, used as the sleep between polls of the last known location in run.
		timeout = 60 * 1000;

		GpsLocationManager.callback = callback;
		state = 1;
		requestedFix = true;
		locating = true;
		active = true;
		waitingEnabled = true;
		// Network is preferred when there is connectivity and that provider is enabled, then GPS;
		// with neither, the callback receives onUnavailable and everything is reset.
		if (NetworkUtil.isNetworkAvailable(context) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, instance);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, instance);
		} else if (callback != null) {
			// 通知用户无法定位
			callback.onUnavailable();
			stop();
			return;
		}
		// The worker executes instance.run, which waits on the located flag that onLocationChanged
		// sets.
		thread = new Thread(instance);
		thread.start();
	}

	/**
	 * 等待定位结果, 定位成功后把状态置为2
	 */
	private static void waitForLocation() throws InterruptedException {
		int total, delay;
		// 如果使用的是GPS， 定位的时间更长
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			total = 60000 / 100;
		} else {
			total = 30000 / 100;
		}
		delay = 0;
		// Ends once located is true (state becomes 2) or after total ticks, but keeps waiting past
		// total while waitingEnabled is false; an interrupt from stop leaves through
		// InterruptedException.
		while (delay < total || !waitingEnabled) {
			Thread.sleep(100);
			delay++;
			if (located == true) {
				state = 2;
				break;
			}
		}
	}

	@Override
	public final void onLocationChanged(Location location) {
		AppUtils.logInfo("GPSManager :: onLocationChanged");
		// Only the first fix after a start is forwarded; later updates just keep located true.
		if (!located) {
			accuracy = location.getAccuracy();
			onLocation(location);
		}
		located = true;
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// 什么都不做
	}

	@Override
	public final void onProviderEnabled(String provider) {
		// 什么都不做
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// 什么都不做
	}

	@Override
	public final void run() {

		try {
			if (state == 1) {
				waitForLocation();

				// 网络定位失败时再试试GPS (this thread has no looper: updates come on the main one)
				if (!located && provider.equals(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, instance, Looper.getMainLooper());
					waitForLocation();
				}
			}

			if (state == 2 && !requestedFix) {
				while (true) {
					if (located == false) {
						break;
					}
					Thread.sleep(timeout);
					// 定时更新
					Location location;
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					} else {
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
					onLocation(location);
				}
			}
		} catch (Exception e) {
			// 结束线程
		} finally {
			// A thread that stop() or a newer start has replaced leaves the state to them.
			if (thread != Thread.currentThread()) {
				return;
			}
			// Failure is reported only when the wait ended without a fix while the request was
			// still active.
			if (callback != null && !located && active) {
				callback.onFailure();
			}
			// Cleared before stop so that stop does not interrupt this same thread.
			thread = null;
			stop();
			located = false;
			active = false;
			locationManager.removeUpdates(instance);

			state = 0;
		}
	}
}
