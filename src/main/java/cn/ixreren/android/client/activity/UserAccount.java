/*
 * Shows the account summary and the links to account screens. onCreate wires seven entries to
 * onClick and calls startInquiry. fetch requests member info with the session and account name.
 * onResult builds a User from the second token of the first reply line and posts message 1, which
 * handleExtraMessage uses to fill the name, balance and points. Each entry pushes a screen under
 * tab 2 with a key made of a shared prefix and the target class.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.User;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

public class UserAccount extends InquiryBase implements View.OnClickListener {
	private TextView userNameView, integralView, balanceView;
	/**
	 * Null until the first successful reply; the user info entry ignores clicks until then.
	 */
	private User user;

	@Override
	protected final void handleExtraMessage(final Message msg) {
		// Read from the message bundle before the switch; only case 2 uses it, to pick the error
		// text.
		final String errorCode = msg.getData().getString("params_error_code");
		switch (msg.what) {
		case 1:
			if (user != null) {
				// The account name is shown when it is non-empty, and user.userName is the
				// fallback.
				if (TextUtils.isEmpty(user.account)) {
					userNameView.setText(user.userName);
				} else {
					userNameView.setText(user.account);
				}
				balanceView.setText(user.balance + "");
				integralView.setText(user.score + "");
			}
			break;
		case 2:
			AppUtils.showToast(this, AppUtils.getHttpErrorMessage(this, errorCode));
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onResult(String[] dataLines) {
		if (dataLines != null && dataLines.length > 0) {
			String[] lineSeg = StringUtils.splitByChar(dataLines[0], ' ');
			// On "true", the second token of the same line is the only input to User; other
			// replies go to dispatchResult.
			if ("true".equalsIgnoreCase(lineSeg[0])) {
				// 解析用户信息
				user = new User(lineSeg[1]);

				this.handler.sendEmptyMessage(1);
			} else {
				// 错误处理
				super.dispatchResult(dataLines[0]);
			}
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		// 构造参数
		StringBuilder url = new StringBuilder("http://m.betting-client.example");
		url.append("/Member/MemberQueryInfo.aspx?");
		url.append("GUID").append("=").append(AppUtils.session);
		url.append("&").append("MemberId").append("=").append(AppUtils.accountName);

		// Uses the one-argument InquiryResponse constructor, unlike the password request, which
		// passes (byte) 0.
		response = new InquiryResponse(url.toString());
		return response.getLines();
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.recharge:
			// When AppUtils.autoUpdate is true, a toast is shown and no recharge screen is pushed.
			if (AppUtils.autoUpdate) {
				AppUtils.showNoChargeToast(this);
			} else {
				Intent intent = new Intent(this, RechargeMain.class);
				// The prefix joined to the class string gives each target its own key; all entries
				// are filed under tab 2.
				ActivityNavigator.push("tab_user_account_manager" + String.valueOf(RechargeMain.class), 2,
						intent);
			}
			break;
		case R.id.charge_history:
			Intent historyIntent = new Intent(this, ReChargeHistory.class);
			ActivityNavigator.push("tab_user_account_manager" + String.valueOf(ReChargeHistory.class), 2, historyIntent);
			break;
		case R.id.buy_list:
			Intent buyListIntent = new Intent(this, BuyHistory.class);
			ActivityNavigator.push("tab_user_account_manager" + String.valueOf(BuyHistory.class), 2, buyListIntent);
			break;
		case R.id.product_baoyue:
			Intent monthlyIntent = new Intent(this, MonthlyProductList.class);
			ActivityNavigator.push("tab_user_account_manager" + String.valueOf(MonthlyProductList.class), 2, monthlyIntent);
			break;
		case R.id.product_focus:
			Intent concernedIntent = new Intent(this, ConcernedProductList.class);
			ActivityNavigator.push("tab_user_account_manager" + String.valueOf(ConcernedProductList.class), 2, concernedIntent);
			break;
		case R.id.user_info_show:
			// 用户信息尚未加载时不跳转
			if (user == null) {
				break;
			}
			Intent infoIntent = new Intent(this, UserRegisterInfo.class);
			final String key = "tab_user_account_manager" + String.valueOf(UserRegisterInfo.class);
			// The detail screen gets name, mobile and email as extras instead of loading them
			// itself.
			infoIntent.putExtra("params_user_name", user.userName);
			infoIntent.putExtra("params_user_mobile", user.mobile);
			infoIntent.putExtra("params_user_email", user.email);
			ActivityNavigator.push(key, 2, infoIntent);
			break;
		case R.id.change_password:
			Intent passwordIntent = new Intent(this, UseChangePassword.class);
			ActivityNavigator.push("tab_user_account_manager" + String.valueOf(UseChangePassword.class), 2, passwordIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWaitingEnabled(true);

		super.setMainView(inflater.inflate(R.layout.layout_user_account, null));

		userNameView = (TextView) findViewById(R.id.txt_user_name);
		balanceView = (TextView) findViewById(R.id.account_balance);
		integralView = (TextView) findViewById(R.id.account_integral);

		// 充值功能
		findViewById(R.id.recharge).setOnClickListener(this);
		// 充值历史
		findViewById(R.id.charge_history).setOnClickListener(this);
		// 购彩记录
		findViewById(R.id.buy_list).setOnClickListener(this);
		// 包月产品
		findViewById(R.id.product_baoyue).setOnClickListener(this);
		// 关注产品
		findViewById(R.id.product_focus).setOnClickListener(this);
		// 用户信息
		findViewById(R.id.user_info_show).setOnClickListener(this);
		// 修改密码
		findViewById(R.id.change_password).setOnClickListener(this);

		// The request starts only after the text views are found, so handleExtraMessage can fill
		// them when message 1 arrives.
		startInquiry();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// No new request is started here, so the figures stay as they were loaded in onCreate.
		super.onNewIntent(intent);
		AppUtils.logDebug("User Account --->");
	}

}
