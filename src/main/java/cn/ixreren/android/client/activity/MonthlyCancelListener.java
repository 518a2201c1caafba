/*
 * Removes dialog 1 from the monthly list when it is cancelled, so the next showDialog(1) builds it
 * anew.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

final class MonthlyCancelListener implements DialogInterface.OnCancelListener {

	final MonthlyProductList list;

	MonthlyCancelListener(MonthlyProductList list) {
		this.list = list;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		list.removeDialog(1);
	}
}
