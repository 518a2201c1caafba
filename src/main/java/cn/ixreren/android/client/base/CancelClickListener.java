package cn.ixreren.android.client.base;

import android.content.DialogInterface;

/**
 * No action is needed because AlertDialog dismisses itself after the click.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	final BaseAlertDialog dialog;

	CancelClickListener(BaseAlertDialog basealertdialog) {
		dialog = basealertdialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
