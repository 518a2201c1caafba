/*
 * Clears moreMenuShowing on the main activity when the watched dialog is dismissed;
 * MainDialogShowListener sets the same flag on show.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MainDialogDismissListener implements DialogInterface.OnDismissListener {

	final IxrerenMain main;

	MainDialogDismissListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		main.moreMenuShowing = false;
	}
}
