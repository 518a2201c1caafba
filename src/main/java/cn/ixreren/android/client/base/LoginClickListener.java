package cn.ixreren.android.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.activity.UserLogin;

/**
 * Retargets the current screen's intent to UserLogin, so its extras travel to the login screen.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {

	private final BaseAlertDialog dialog;
	private final Context context;

	LoginClickListener(BaseAlertDialog baseAlertDialog, Context context) {
		dialog = baseAlertDialog;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// AppUtils.reset runs before the login screen is pushed. LoginDismissListener is dropped: a
		// dialog posts its dismiss, so it would run after the push and unwind the login screen.
		this.dialog.setOnDismissListener(null);
		this.dialog.dismiss();
		AppUtils.reset();
		Activity activity = (Activity) context;
		
		// start login activity.
		AppUtils.debugLog("AppInfo goLogin");
		
		Intent intent = activity.getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		
		intent.setClass(activity, UserLogin.class);
		// -1 is passed when the intent has no "switch_tab_index".
		ActivityNavigator.push("tab_login", intent.getIntExtra("switch_tab_index", -1),  intent);
	}
}
