/*
 * Shortcut that switches the main activity to activity index 18 on tab 3, passing no intent.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class MainRecordShortcutListener implements View.OnClickListener {

	final IxrerenMain main;

	MainRecordShortcutListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.switchActivity(null, 18, 3);
	}
}
