/*
 * Toggles the detail section of the user-centre row whose holder it was created for; the clicked
 * view is ignored.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 点击展开更多折叠按钮的时候，响应的方法
 */
final class ItemDetailToggleListener implements View.OnClickListener {

	final UserCentreItemHolder holder;

	ItemDetailToggleListener(UserCentreItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		holder.toggleDetail();
	}
}
