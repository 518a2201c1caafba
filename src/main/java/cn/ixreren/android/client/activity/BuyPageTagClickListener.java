/*
 * Switches the buy page to the tab whose Integer index is tagged on the view passed in at
 * construction, not on the clicked view.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class BuyPageTagClickListener implements View.OnClickListener {

	private final View tagView;
	final BuyPageMain page;

	BuyPageTagClickListener(BuyPageMain buyPageMain, View view) {
		page = buyPageMain;
		tagView = view;
	}

	@Override
	public final void onClick(View view) {
		BuyPageMain.switchTab(page, (Integer) tagView.getTag());
	}
}
