/*
 * Runs AppUtils.reset whenever the login prompt closes, except on OK, where LoginClickListener
 * detaches it for that dismissal and resets first itself.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;

final class LoginDismissListener implements DialogInterface.OnDismissListener {
	private final Context context;

	LoginDismissListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		AppUtils.reset();
	}
}
