/*
 * Turns a tap on a root-menu row, indices 0 to 4, into navigation. It copies the extras of the
 * main activity's current intent into a new intent, picks a target activity index for the row,
 * then hands row 0 to goLogin or passes the intent to switchActivity on the shared IxrerenMain
 * instance, and finally closes the root menu.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixreren.android.client.AppUtils;

final class MainListItemClickListener implements AdapterView.OnItemClickListener {

	final IxrerenMain main;

	MainListItemClickListener(IxrerenMain main) {
		this.main = main;
	}

	@Override
	public final void onItemClick(AdapterView listView, View item, int index, long id) {

		AppUtils.debugLog("test onItemClick--> " + index + " >> " + main.getIntent().getIntExtra("switch_tab_index", -99));

		int switchIndex, activityIndex;

		Intent intent = new Intent();
		Intent parameters = main.getIntent();
		if (parameters == null || parameters.getExtras() == null) {
			activityIndex = -1;
			switchIndex = -1;
		} else {
			Bundle b = parameters.getExtras();
			// switchIndex comes from the incoming switch_tab_index extra, -1 when absent;
			// activityIndex starts at -1 either way.
			switchIndex = parameters.getIntExtra("switch_tab_index", -1);
			activityIndex = -1;
			intent.putExtras(b);
		}

		switch (index) {
		case 0:
			if (AppUtils.session == null) {
				AppUtils.logInfo("ActivityBase.this=" + this);
				activityIndex = 8;
				intent.putExtra("go_activity_index", activityIndex);
			} else {
				// Row 0 with a session shows dialog 25 and returns without calling goLogin.
				main.showDialog(25);
				main.dismissRootMenu();
				return;
			}
			break;
		case 1:
			activityIndex = 9;
			intent.putExtra("go_activity_index", activityIndex);
			break;
		case 2:
			// With autoUpdate set, the charge row shows a toast and returns, leaving the root menu
			// open.
			if (AppUtils.autoUpdate) {
				AppUtils.showNoChargeToast(main);
				return;
			} else {
				if (AppUtils.session == null) {
					// go_activity_index is 8 when logged out and 16 when logged in, but
					// switchActivity always gets 16, and the local switchIndex stays unchanged
					// even though the extra becomes 2.
					intent.putExtra("go_activity_index", 8);
				} else {
					intent.putExtra("go_activity_index", 16);
				}
				activityIndex = 16;
				intent.putExtra("switch_tab_index", 2);
			}
			break;
		case 3:
			activityIndex = 6;
			intent.putExtra("go_activity_index", activityIndex);
			break;
		case 4:
			activityIndex = 5;
			intent.putExtra("go_activity_index", activityIndex);
			break;
		}

		// Index 0 always goes through goLogin; every other index calls switchActivity, with -1
		// when no case matched.
		if (index == 0) {
			main.goLogin(intent);
		} else {
			IxrerenMain.getInstance().switchActivity(intent, activityIndex, switchIndex);
		}

		main.dismissRootMenu();
	}
}
