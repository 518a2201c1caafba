/*
 * Keeps the screen bright with one static wake lock. Acquire builds and takes a new lock from the
 * activity's PowerManager, and release frees only the last lock stored.
 */
package cn.ixreren.android.client.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * 保持屏幕常亮的唤醒锁管理
 * 
 */
public final class WakeLockHelper {
	
	private static PowerManager.WakeLock wakeLock;
	
	/**
	 * release
	 */
	public static void release() {
		// Does nothing if acquire was never called.
		if (wakeLock != null)
			wakeLock.release();
	}

	/**
	 * @param activity
	 */
	public static void acquire(Activity activity) {
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen lit for a short while after release.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
		wakeLock.acquire();
	}
}
