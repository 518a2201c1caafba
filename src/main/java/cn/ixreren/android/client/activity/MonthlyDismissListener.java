/*
 * Removes dialog 1 from the monthly list on any dismissal, so a fresh dialog is created on the
 * next show.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MonthlyDismissListener implements DialogInterface.OnDismissListener {

	final MonthlyProductList list;

	MonthlyDismissListener(MonthlyProductList list) {
		this.list = list;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		list.removeDialog(1);
	}
}
