/*
 * Shows the recharge screen: a titled activity whose content is the scrolling layout_recharge_main
 * layout, with no behavior of its own.
 */
package cn.ixreren.android.client.activity;

import android.os.Bundle;
import android.widget.ScrollView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;

public class RechargeMain extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.recharge);

		ScrollView mainView = (ScrollView) inflater.inflate(R.layout.layout_recharge_main, null);
		super.setMainView(mainView);
	}
}
