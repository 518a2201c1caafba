package cn.ixreren.android.client.activity;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {

	final UseChangePassword password;

	ChangePasswordClickListener(UseChangePassword activity) {
		password = activity;
	}

	@Override
	public final void onClick(View view) {
		// The reset button: empties every password field.
		password.clearInputs();
	}
}
