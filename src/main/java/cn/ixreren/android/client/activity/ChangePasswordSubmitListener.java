package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 修改密码点击事件处理
 */
final class ChangePasswordSubmitListener implements View.OnClickListener {

	final UseChangePassword activity;

	ChangePasswordSubmitListener(UseChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// submit checks the fields and sends the change request.
		activity.submit();
	}
}
