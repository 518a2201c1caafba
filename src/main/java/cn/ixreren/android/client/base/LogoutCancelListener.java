/*
 * Runs AppUtils.reset when the logout prompt (dialog 25) is cancelled rather than closed through
 * one of its buttons.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;

final class LogoutCancelListener implements DialogInterface.OnCancelListener {

	private final Context context;

	LogoutCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		AppUtils.reset();
	}
}
