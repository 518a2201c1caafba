/*
 * Sets moreMenuShowing on the main activity when the watched dialog appears, paired with
 * MainDialogDismissListener.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MainDialogShowListener implements DialogInterface.OnShowListener {

	final IxrerenMain main;

	MainDialogShowListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		main.moreMenuShowing = true;
	}
}
