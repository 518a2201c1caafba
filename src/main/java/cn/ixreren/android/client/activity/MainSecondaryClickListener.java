package cn.ixreren.android.client.activity;

import android.view.View;

final class MainSecondaryClickListener implements View.OnClickListener {

	final IxrerenMain main;

	MainSecondaryClickListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		// Delegates to toggleRootMenu; the clicked view is not used.
		main.toggleRootMenu();
	}
}
