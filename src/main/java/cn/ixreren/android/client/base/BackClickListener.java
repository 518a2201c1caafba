/*
 * Confirm handler for the unsubmitted-input dialog: it dismisses the dialog, then runs the
 * screen's onBack, so context must be an ActivityBase.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

final class BackClickListener implements DialogInterface.OnClickListener {

	private final BaseAlertDialog dialog;
	private final Context context;

	BackClickListener(BaseAlertDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
		((ActivityBase) context).onBack();
	}
}
