/*
 * Routes a click on its view to the owning UseChangePassword activity; it keeps no state beyond
 * that activity reference.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {

	final UseChangePassword activity;

	ChangePasswordClickListener(UseChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The reset button: empties every password field.
		activity.clearInputs();
	}
}
