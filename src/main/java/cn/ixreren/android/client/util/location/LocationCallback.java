package cn.ixreren.android.client.util.location;

import android.location.Location;

/**
 * 用户得到gps定位后的回调方法
 */
public interface LocationCallback {

	/**
	 * get the GPS information
	 * @param location the poistion
	 */
	void onLocation(Location location);

	/**
	 * No location provider is available
	 */
	void onUnavailable();

	/**
	 * Unable to obtain geographic information
	 */
	void onFailure();
}
