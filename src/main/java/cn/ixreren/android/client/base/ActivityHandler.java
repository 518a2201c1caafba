/*
 * Applies messages sent to an ActivityBase on its thread. 256 and 257 show and hide the waiting
 * overlay, and 258 opens the login dialog (ID 24). 68 and 69 report server error codes from the
 * "params_error_code" string array, and any other message goes to handleExtraMessage.
 */
package cn.ixreren.android.client.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixreren.android.client.AppUtils;

final class ActivityHandler extends Handler {
	final ActivityBase activity;

	ActivityHandler(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 258:
			activity.showDialog(24);
			break;
		case 256:
			if (activity.waitingView != null) {
				activity.waitingView.setVisibility(View.VISIBLE);
			}
			break;
		case 257:
			if (activity.waitingView != null) {
				activity.waitingView.setVisibility(View.GONE);
			}
			break;
		case 68: {
			String[] params = msg.getData().getStringArray("params_error_code");
			// Skip "tz006" codes and report the first other one.
			for (String errorCode : params) {
				if ("tz006".equals(errorCode)) {
					continue;
				} else if ("tz016".equals(errorCode)) {
					activity.showDialog(24);
					// This break, like the next one, leaves only the for loop. ["tz006", "tz016"]
					// opens the login dialog, and an array holding only "tz006" shows nothing.
					break;
				} else {
					AppUtils.showToast(activity, AppUtils.getHttpErrorMessage(activity, errorCode));
					break;
				}
			}
			break;
		}
		case 69: {
			String[] params = msg.getData().getStringArray("params_error_code");
			AppUtils.showToast(activity, AppUtils.getHttpErrorMessage(activity, params[0]));
			break;
		}
		default:
			activity.handleExtraMessage(msg);
			break;
		}
	}
}
