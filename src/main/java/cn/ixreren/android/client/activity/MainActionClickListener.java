/*
 * Passes a click on its view to the main activity's handleBack, whichever view was clicked.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {

	final IxrerenMain main;

	MainActionClickListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.handleBack();
	}
}
