/*
 * Shortcut that switches the main activity to activity index 7 on tab 3, passing no intent.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class MainTicketShortcutListener implements View.OnClickListener {

	final IxrerenMain main;

	MainTicketShortcutListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.switchActivity(null, 7, 3);
	}
}
