/*
 * Handles a button of the password-change alert dialog by dismissing the dialog it was built with;
 * the activity reference and the button id play no part.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class ChangePasswordDialogListener implements DialogInterface.OnClickListener {

	final UseChangePassword activity;
	private final BaseAlertDialog dialog;

	ChangePasswordDialogListener(UseChangePassword activity, BaseAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		dialog.dismiss();
	}
}
