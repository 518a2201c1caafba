/*
 * Alert dialog that takes its message and cancel-button text as string resource IDs, resolved
 * through the context it was built with.
 */
package cn.ixreren.android.client.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public final class BaseAlertDialog extends AlertDialog  {
	private Context context;

	public BaseAlertDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void setMessageResId(int resId) {
		super.setMessage(context.getString(resId));
	}
	
	public final void setCancelButton(int resID) {
		// CancelClickListener does nothing, so this button only closes the dialog, as any
		// AlertDialog button does.
		super.setButton(BUTTON_NEGATIVE, context.getString(resID), new CancelClickListener(BaseAlertDialog.this));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
