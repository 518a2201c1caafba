/*
 * On confirm, continues the purchase through the static MonthlyProductList.continueBuy, then
 * dismisses the dialog, which triggers whatever dismiss listener is attached, such as
 * MonthlyDismissListener removing dialog 1.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class MonthlyConfirmListener implements DialogInterface.OnClickListener {

	private final BaseAlertDialog dialog;
	final MonthlyProductList list;

	MonthlyConfirmListener(MonthlyProductList list, BaseAlertDialog dialog) {
		this.list = list;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		MonthlyProductList.continueBuy(list);
		dialog.dismiss();
	}
}
