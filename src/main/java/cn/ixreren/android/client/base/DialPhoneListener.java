/*
 * Confirm handler for the dial prompt: it opens the phone dialer with the number from the
 * tel_number string, then dismisses the dialog.
 */
package cn.ixreren.android.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.ixreren.android.client.R;

final class DialPhoneListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final BaseAlertDialog dialog;

	DialPhoneListener(Context context, BaseAlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Activity activity = (Activity) context;

		Uri uri = Uri.parse("tel:" + context.getString(R.string.tel_number));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		// ACTION_DIAL only fills in the number, and the user still places the call. The cast above
		// needs context to be an Activity.
		activity.startActivityForResult(intent, 255);
		dialog.dismiss();
	}
}
