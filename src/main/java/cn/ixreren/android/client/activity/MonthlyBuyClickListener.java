/*
 * Sets the list's selectedIndex to its row position before showing dialog 1, so the index is in
 * place when the dialog opens.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class MonthlyBuyClickListener implements View.OnClickListener {

	private final int position;
	final MonthlyProductAdapter adapter;

	MonthlyBuyClickListener(MonthlyProductAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.list.selectedIndex = position;
		adapter.list.showDialog(1);
	}
}
