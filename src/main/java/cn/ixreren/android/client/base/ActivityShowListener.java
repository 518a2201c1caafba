package cn.ixreren.android.client.base;

import android.content.DialogInterface;

/**
 * Attached to the waiting dialog. Showing it has no side effect.
 */
final class ActivityShowListener implements DialogInterface.OnShowListener {
	final ActivityBase activity;

	ActivityShowListener(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Nothing to do when the dialog is shown.
	}
}
