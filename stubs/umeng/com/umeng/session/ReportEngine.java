package com.umeng.session;

import android.content.Context;

import com.umeng.common.GlobalFlags;

/**
 * Stand-in for the analytics SDK's report engine (the SDK and its server can't be had here).
 * It sends nothing: it only counts the sessions it is told of while reports are enabled.
 */
final class ReportEngine {

	private int resumed;

	void init(final Context context) {
		resumed = 0;
	}

	void onResume(final Context context) {
		if (GlobalFlags.enabled) {
			resumed++;
		}
	}

	void onPause(final Context context) {
	}
}
