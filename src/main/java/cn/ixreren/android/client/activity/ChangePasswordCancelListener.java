package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {

	final UseChangePassword activity;

	ChangePasswordCancelListener(UseChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		// Shares backToLogin with the dismiss listener; a cancelled dialog is also
		// dismissed, so both may fire.
		activity.backToLogin();
	}
}
