/*
 * Sets rootMenuShowing on the main activity once the watched dialog is shown;
 * MainBusyDismissListener clears it.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MainBusyShowListener implements DialogInterface.OnShowListener {

	final IxrerenMain main;

	MainBusyShowListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		main.rootMenuShowing = true;
	}
}
