/*
 * On the button, calls the static UserCentre.setBuyStep for the centre, then starts its inquiry,
 * and dismisses the dialog last; these are the same steps UserCentreLogoutListener takes.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class UserCentreLogoutConfirmListener implements DialogInterface.OnClickListener {

	private final BaseAlertDialog dialog;
	final UserCentre centre;

	UserCentreLogoutConfirmListener(UserCentre centre, BaseAlertDialog dialog) {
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
