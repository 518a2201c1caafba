/*
 * Untitled alert dialog whose body is either the layout_waiting layout or a caller's view, chosen
 * by constructor and set in onCreate. Cancelling it, including by touching outside, dismisses it.
 */
package cn.ixreren.android.client.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.ixreren.android.client.R;

public final class WaitingDialog extends AlertDialog implements DialogInterface.OnCancelListener {
	private View contentView;
	/**
	 * -1 means no layout. Only the one-argument constructor sets one, and then it wins over
	 * contentView in onCreate.
	 */
	private int layoutResId = -1;

	private WaitingDialog(Context context, int theme) {
		super(context, theme);
		// Set here, before onCreate sets the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOnCancelListener(this);
		setCanceledOnTouchOutside(true);
	}

	public WaitingDialog(Context context, View view) {
		// Uses the dialog_2 style, unlike the layout constructor, which uses the dialog style.
		this(context, R.style.dialog_2);
		contentView = view;
	}

	public WaitingDialog(Context context) {
		this(context, R.style.dialog);
		layoutResId = R.layout.layout_waiting;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (layoutResId != -1) {
			setContentView(layoutResId);
		} else if (contentView != null) {
			setContentView(contentView);
		}
	}
}
