package com.umeng.common;

/**
 * Stand-in for the analytics SDK's global flags (the SDK itself can't be had here).
 * Only the member the app's code reaches is kept.
 */
public final class GlobalFlags {

	/** Whether session reports are kept; SessionFacade.disable turns it off. */
	public static boolean enabled = true;
}
