package com.umeng.session;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's report engine (the SDK and its server can't be had here).
 * It records and sends nothing.
 */
final class ReportEngine {

	void init(final Context context) {
	}

	void onResume(final Context context) {
	}

	void onPause(final Context context) {
	}
}
