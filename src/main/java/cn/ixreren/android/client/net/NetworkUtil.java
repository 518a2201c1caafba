/*
 * Reports whether the device's active network is connected. No active network, or a
 * NullPointerException such as one from a null context, gives false.
 */
package cn.ixreren.android.client.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ixreren.android.client.AppUtils;

public final class NetworkUtil {

	/**
	 * Copied once when the class initializes, so later changes to AppUtils.debugEnabled are not
	 * seen here.
	 */
	private static boolean debugEnabled = AppUtils.debugEnabled;

	/**
	 * Check network information, if some errors happen, return false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;

		try {
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (network == null) {
				isConnected = false;
			} else {
				isConnected = network.isConnected();
			}
		} catch (NullPointerException e) {
			AppUtils.logError("Can't find connectivity manager " + e);
			isConnected = false;
		}
		return isConnected;
	}
}
