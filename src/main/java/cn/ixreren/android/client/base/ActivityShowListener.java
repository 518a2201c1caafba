package cn.ixreren.android.client.base;

import android.content.DialogInterface;

/**
 * Attached to the waiting dialog. Showing it has no side effect.
 */
final class ActivityShowListener implements DialogInterface.OnShowListener {
	final ActivityBase activity;

	ActivityShowListener(ActivityBase activitybase) {
		activity = activitybase;
	}

	@Override
	public final void onShow(DialogInterface dialoginterface) {
		// Nothing to do when the dialog is shown.
	}
}
