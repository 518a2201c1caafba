/*
 * On the confirm button, calls exitApp on the main activity first and only then dismisses the
 * dialog.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MainConfirmListener implements DialogInterface.OnClickListener {

	final IxrerenMain main;

	MainConfirmListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		main.exitApp();
		dialog.dismiss();
	}
}
