/*
 * Logs the stored id, then switches the main activity using that same id as both activity index
 * and tab index, with no intent.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

import cn.ixreren.android.client.AppUtils;

final class MainMenuItemClickListener implements View.OnClickListener {

	final IxrerenMain main;
	private final int id;

	MainMenuItemClickListener(IxrerenMain main, int id) {
		this.main = main;
		this.id = id;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.logWarn("onclick item id=" + id);
		main.switchActivity(null, id, id);
	}
}
