/*
 * OK handler for the logout prompt: AppUtils.reset clears app state first, and then the dialog is
 * dismissed.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final BaseAlertDialog dialog;

	LogoutClickListener(Context context, BaseAlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		AppUtils.reset();
		dialog.dismiss();
	}
}
