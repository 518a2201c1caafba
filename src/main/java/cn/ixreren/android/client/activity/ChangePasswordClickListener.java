package cn.ixreren.android.client.activity;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {

	final UseChangePassword password;

	ChangePasswordClickListener(UseChangePassword activity) {
		password = activity;
	}

	@Override
	public final void onClick(View view) {
		// Starts the password change on the owning activity.
		password.changePassword();
	}
}
