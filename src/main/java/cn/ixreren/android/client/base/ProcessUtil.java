/*
 * Asks ActivityManager to kill the background processes of the named package; a null context or
 * name does nothing.
 */
package cn.ixreren.android.client.base;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessUtil {

	public static void killProcess(Context context, String processName) {
		if (context != null && processName != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(processName);

		}

	}

}
