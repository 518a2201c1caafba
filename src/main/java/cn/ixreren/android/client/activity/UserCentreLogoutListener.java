/*
 * Runs UserCentre.setBuyStep on the centre, starts its inquiry and only then dismisses the dialog
 * it was built with, matching UserCentreLogoutConfirmListener.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class UserCentreLogoutListener implements DialogInterface.OnClickListener {

	private final BaseAlertDialog dialog;
	final UserCentre centre;

	UserCentreLogoutListener(UserCentre centre, BaseAlertDialog dialog) {
		this.centre = centre;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		UserCentre.setBuyStep(centre);
		centre.startInquiry();
		dialog.dismiss();
	}
}
