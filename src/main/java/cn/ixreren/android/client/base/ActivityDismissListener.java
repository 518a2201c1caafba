package cn.ixreren.android.client.base;

import android.content.DialogInterface;

/**
 * Attached to the waiting dialog. Dismissing it has no side effect.
 */
final class ActivityDismissListener implements DialogInterface.OnDismissListener {

	final ActivityBase activity;

	ActivityDismissListener(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Nothing to do when the dialog is dismissed.
	}
}
