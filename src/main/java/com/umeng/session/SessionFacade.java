/*
 * Static methods that pass each Context they receive to one shared ReportEngine instance, while
 * disable only sets a global flag to false.
 */
package com.umeng.session;

import android.content.Context;

import com.umeng.common.GlobalFlags;

public final class SessionFacade {
	
	private static final ReportEngine engine = new ReportEngine();
	
	public static void init(final Context context) {
	    engine.init(context);
	}
	
	public static void onResume(final Context context) {
		engine.onResume(context);
	}
	
	public static void onPause(final Context context) {
		engine.onPause(context);
	}
	
	public static void disable() {
		// The engine itself is not called here.
		GlobalFlags.enabled = false;
	}
}
