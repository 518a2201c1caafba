/*
 * Lets a logged-in user change the password. submit checks the three fields, stores a query string
 * in requestParams and calls startInquiry; the base class then calls fetch, which appends
 * requestParams to the request URL. onResult reads the first reply line. A leading "true" posts
 * message 65, which handleExtraMessage turns into success dialog 2, and AppUtils.lastPassword is
 * updated; any other reply goes to dispatchResult. fetch relies on submit having filled
 * requestParams first.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 修改投注站登陆密码
 */
public class UseChangePassword extends InquiryBase {
	/**
	 * Null until the first submit that passes every check; rebuilt in full on each valid submit.
	 */
	private StringBuilder requestParams;

	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;

	// 清空所有输入框
	void clearInputs() {
		oldPasswordEdit.setText("");
		newPasswordEdit.setText("");
		confirmPasswordEdit.setText("");
	}

	// 返回后跳转到登录页面
	void backToLogin() {
		// Pops this screen first, then pushes login under the tab from switch_tab_index, or -1
		// when the extra is absent.
		onBack();
		AppUtils.debugLog("ActivityBase goLogin-->");
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, UserLogin.class);
		ActivityNavigator.push("tab_login", intent.getIntExtra("switch_tab_index", -1), intent);
	}

	@Override
	protected final void handleExtraMessage(final Message msg) {
		// Message 65 opens success dialog 2 and 67 opens dialog 23. Every message, handled here or
		// not, is also passed on to the base class.
		switch (msg.what) {
		case 65:
			showDialog(2);
			break;
		case 67:
			showDialog(23);
			break;
		default:
			break;
		}
		super.handleExtraMessage(msg);
	}

	@Override
	protected final void onResult(String[] dataLines) {
		if (dataLines != null && dataLines.length > 0) {
			// Only the first space-separated token of the first line is checked,
			// case-insensitively, so both "true" and "TRUE" count as success.
			String[] lineSeg = StringUtils.splitByChar(dataLines[0], ' ');
			if (lineSeg != null) {
				if ("true".equalsIgnoreCase(lineSeg[0])) {
					// 服务器上修改密码成功。
					this.handler.sendEmptyMessage(65);
					// 本地修改密码相关内容
					AppUtils.lastPassword = newPasswordEdit.getText().toString();
				} else {
					// 错误处理
					super.dispatchResult(dataLines[0]);
				}
			}
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		// 构造参数
		StringBuilder url = new StringBuilder("http://m.betting-client.example");
		url.append("/Member/UpdateMemberInfo.aspx?");
		url.append(requestParams.toString());

		response = new InquiryResponse(url.toString(), (byte) 0);
		return response.getLines();
	}

	/**
	 * Checks run in order and the first failure stops with a toast; the three length failures also
	 * shake the field. Example: a valid old password and a too-short new one stop at the second
	 * check, and the mismatch check is never reached.
	 */
	protected final void submit() {
		final String oldPass = oldPasswordEdit.getText().toString();
		final String newPass = newPasswordEdit.getText().toString();
		final String checkPass = confirmPasswordEdit.getText().toString();

		if (!AppUtils.isValidPasswordLength(oldPass)) {
			AppUtils.showToastRes(this, R.string.input_user_pass);
			AppUtils.shakeView(this, oldPasswordEdit);
			return;
		}
		if (!AppUtils.isValidPasswordLength(newPass)) {
			AppUtils.showToast(this, AppUtils.formatLengthRange(this, R.string.input_new_pass));
			AppUtils.shakeView(this, newPasswordEdit);
			return;
		}
		if (!AppUtils.isValidPasswordLength(checkPass)) {
			AppUtils.showToast(this, AppUtils.formatLengthRange(this, R.string.input_new_pass));
			AppUtils.shakeView(this, confirmPasswordEdit);
			return;
		}
		if (!newPass.equals(checkPass)) {
			AppUtils.showToastRes(this, R.string.new_pass_not_match);
			return;
		}
		requestParams = new StringBuilder();
		requestParams.append("GUID").append("=").append(AppUtils.session);
		requestParams.append("&").append("MemberId").append("=").append(AppUtils.accountName);
		// The password values go through Uri.encode so characters such as & or = cannot split the
		// query; session and account name are appended as they are.
		requestParams.append("&").append("OldPassword").append("=").append(Uri.encode(oldPass));
		requestParams.append("&").append("Password").append("=").append(Uri.encode(newPass));
		requestParams.append("&").append("RepeatPassword").append("=").append(Uri.encode(checkPass));
		startInquiry();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		onBack();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWaitingEnabled(true);
		setTitle(R.string.change_password);

		super.setMainView((ScrollView) inflater.inflate(R.layout.layout_user_change_password, null));

		oldPasswordEdit = (EditText) findViewById(R.id.txt_password);
		newPasswordEdit = (EditText) findViewById(R.id.txt_new_passwrod);
		confirmPasswordEdit = (EditText) findViewById(R.id.txt_new_check_passwrod);
		newPasswordEdit.setHint(AppUtils.formatLengthRange(this, R.string.input_new_pass));
		confirmPasswordEdit.setHint(AppUtils.formatLengthRange(this, R.string.input_new_pass));

		// 调试模式下预填密码
		if (AppUtils.debugEnabled) {
			oldPasswordEdit.setText(AppUtils.lastPassword);
			newPasswordEdit.setText(AppUtils.lastPassword);
			confirmPasswordEdit.setText(newPasswordEdit.getText());
		}
		// 按钮事件处理
		final Button submitBtn = (Button) findViewById(R.id.btn_submit);
		if (submitBtn != null) {
			submitBtn.setOnClickListener(new ChangePasswordSubmitListener(this));
		}
		final Button resetBtn = (Button) findViewById(R.id.btn_reset);
		if (resetBtn != null) {
			resetBtn.setOnClickListener(new ChangePasswordClickListener(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// Built against the parent group's context. For any id other than 2, the factory result is
		// replaced by the base class's dialog.
		final BaseAlertDialog alertDialog = DialogFactory.createDialog(getParent(), id);
		dialog = alertDialog;
		if (id == 2) {
			alertDialog.setMessageResId(R.string.change_password_succ);
			alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.btn_ok),
					new ChangePasswordDialogListener(this, alertDialog));
			alertDialog.setCancelButton(R.string.btn_ok);
			alertDialog.setOnCancelListener(new ChangePasswordCancelListener(this));
			alertDialog.setOnDismissListener(new ChangePasswordDismissListener(this));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
