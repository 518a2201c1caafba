/*
 * Clears the main activity's rootMenuShowing flag when the watched dialog is dismissed;
 * MainBusyShowListener sets it again.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MainBusyDismissListener implements DialogInterface.OnDismissListener {

	final IxrerenMain main;

	MainBusyDismissListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		main.rootMenuShowing = false;
	}
}
