/*
 * Exits the whole app through the static AppUtils.exitApp whenever its view is clicked, whichever
 * view that is.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

import cn.ixreren.android.client.AppUtils;

final class MainSessionClickListener implements View.OnClickListener {

	final IxrerenMain main;

	MainSessionClickListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.exitApp();
	}
}
