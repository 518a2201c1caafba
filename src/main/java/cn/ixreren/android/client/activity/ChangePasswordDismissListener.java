/*
 * Sends the password-change activity back to login whenever the dialog it is attached to is
 * dismissed, whatever caused the dismissal.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class ChangePasswordDismissListener implements DialogInterface.OnDismissListener {

	final UseChangePassword activity;

	ChangePasswordDismissListener(UseChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		activity.backToLogin();
	}
}
