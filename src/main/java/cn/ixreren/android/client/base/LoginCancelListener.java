/*
 * Resets app state through AppUtils.reset when the login prompt that DialogFactory builds for ID
 * 24 is cancelled, for example with the back key.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
	private final Context context;

	LoginCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		AppUtils.reset();
	}
}
