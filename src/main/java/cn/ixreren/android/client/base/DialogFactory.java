package cn.ixreren.android.client.base;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixreren.android.client.R;

public final class DialogFactory {

	/**
	 * Always returns a new dialog with the caution icon and info title. An id not listed below
	 * keeps only those.
	 */
	public static BaseAlertDialog createDialog(Context context, int dialogId) {
		BaseAlertDialog dialog = new BaseAlertDialog(context);
		dialog.setIcon(R.drawable.caution);
		dialog.setTitle(R.string.info);

		switch (dialogId) {
		case 19:
			dialog.setTitle(R.string.txt_no_input);
			dialog.setCancelButton(R.string.btn_ok);
			break;
		case 20:
			dialog.setTitle(R.string.txt_wrong_check_number);
			dialog.setCancelButton(R.string.btn_ok);
			break;
		case 21:
			dialog.setMessage(context.getString(R.string.no_feedback));
			dialog.setCancelButton(R.string.btn_ok);
			break;
		case 23:
			dialog.setMessage("更改密码失败");
			dialog.setCancelButton(R.string.btn_ok);
			break;
		case 24:
			// 24 is the login prompt. ActivityHandler also shows it for 258 and for error code
			// "tz016".
			dialog.setTitle(R.string.ask_user_login);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), new LoginClickListener(dialog, context));
			dialog.setCancelButton(R.string.btn_cancel);
			dialog.setOnCancelListener(new LoginCancelListener(context));
			// This runs when the prompt closes without OK; OK drops it and resets itself before it
			// opens the login screen.
			dialog.setOnDismissListener(new LoginDismissListener(context));
			break;
		case 25:
			dialog.setTitle(R.string.ask_logout);
			dialog.setCancelButton(R.string.btn_cancel);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), new LogoutClickListener(context, dialog));
			// Cancelling the logout prompt resets the same way OK does.
			dialog.setOnCancelListener(new LogoutCancelListener(context));
			break;
		case 22:
			dialog.setMessage(context.getString(R.string.txt_no_submit));
			// OK goes back a screen, so context must be an ActivityBase.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), new BackClickListener(dialog, context));
			dialog.setCancelButton(R.string.btn_cancel);
			break;
		case 18: // ask dialog
			dialog.setTitle(R.string.ask_dail);
			// context must be an Activity for the dial listener.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), new DialPhoneListener(context, dialog));
			dialog.setCancelButton(R.string.btn_cancel);
			break;
		default:
			break;
		}

		return dialog;
	}

}
