/*
 * Click handler with no action, used for negative buttons; the AlertDialog still closes itself
 * after the click.
 */
package cn.ixreren.android.client.base;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final BaseAlertDialog dialog;

	CancelClickListener(BaseAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
