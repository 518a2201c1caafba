/*
 * Lists the member's monthly products and lets one be renewed. requestMode chooses what fetch asks
 * for: 1 loads the list, and 2 renews the product at selectedIndex through the productUrl built by
 * continueBuy. onResult reports through handler messages: 65 carries the parsed list, and 16 marks
 * a successful renewal, which switches back to list mode and reloads. Dialog 1 asks the user to
 * confirm a renewal of the selected product.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.data.BoughtProduct;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MonthlyProductList extends InquiryBase {

	List<BoughtProduct> products = new ArrayList<BoughtProduct>();
	private BaseAdapter adapter;
	/**
	 * -1 means no product has been chosen. continueBuy and dialog 1 index products with this
	 * value, so it must hold a valid position first.
	 */
	int selectedIndex = -1;
	int requestMode = 1;// 1 for list; 2 for continue
	String productUrl;

	/**
	 * Builds the renewal request from the session, the account name and the selected product's
	 * code, then restarts the inquiry in mode 2.
	 */
	static void continueBuy(MonthlyProductList list) {
		BoughtProduct prod = list.products.get(list.selectedIndex);
		list.requestMode = 2;
		list.productUrl = "http://m.lotteryclient.example/Member/MemberBuyProduct.aspx?GUID=" + AppUtils.session + "&MemberId=" + AppUtils.accountName
				+ "&ProID=0&TCID=" + prod.productCode + "&CStyle=2";
		list.startInquiry();
	}

	@Override
	public final void handleExtraMessage(Message msg) {
		Bundle params = msg.getData();
		String errorCode = params.getString("params_error_code");

		switch (msg.what) {
		case 65:
			ArrayList list = params.getParcelableArrayList("transfer_data");
			if (list != null) {
				products.clear();
				products.addAll(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 66:
			AppUtils.showToastRes(this, R.string.no_monthly_product);
			break;
		// Loading failed: the toast joins the no-product text with the HTTP error message for
		// params_error_code.
		case 67:
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.no_monthly_product));
			sb.append(" - ");
			sb.append(AppUtils.getHttpErrorMessage(this, errorCode));
			AppUtils.showToast(this, sb.toString());
			break;
		// A renewal succeeded, so the screen returns to list mode and reloads to show the new
		// state.
		case 16:
			requestMode = 1;
			startInquiry();
			AppUtils.showToastRes(this, R.string.continue_buy_product_succ);
			break;
		// Renewal failed: the toast joins the failure text with the HTTP error message for
		// params_error_code.
		case 17:
			StringBuilder failText = new StringBuilder();
			failText.append(getString(R.string.continue_buy_product_failed));
			failText.append(" - ");
			failText.append(AppUtils.getHttpErrorMessage(this, errorCode));
			AppUtils.showToast(this, failText.toString());
		default:
			break;
		}

		super.handleExtraMessage(msg);
	}

	@Override
	protected final void onResult(String[] lines) {
		if (lines == null || lines.length == 0) {
			handler.sendEmptyMessage(66);
			return;
		}

		// In renewal mode no list is made; the first valid line alone decides success.
		List list = null;
		if (requestMode != 2)
			list = new ArrayList();

		for (String line : lines) {
			String[] items = StringUtils.splitByChar(line, ' ');
			if (items != null) {
				// A line whose first field is not true goes to the base class as an error and ends
				// processing, even after earlier products were parsed.
				if (!"true".equalsIgnoreCase(items[0])) {
					super.dispatchResult(line);
					return;
				}
				if (requestMode == 2) {
					handler.sendEmptyMessage(16);
					return;
				}
				// The second field holds the product data.
				BoughtProduct prod = new BoughtProduct(items[1]);
				list.add(prod);
			}

			Bundle params = new Bundle();
			// a copy: the worker goes on filling list while the UI thread reads the message
			params.putParcelableArrayList("transfer_data", new ArrayList(list));
			Message msg = handler.obtainMessage();
			msg.setData(params);
			msg.what = 65;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		// Mode 2 requests the renewal URL made by continueBuy. Any other mode requests the product
		// list for the current session and account.
		if (requestMode == 2) {
			response = new InquiryResponse(productUrl);
		} else {
			String url = "http://m.lotteryclient.example/Member/MemberProductManagement.aspx?GUID=" + AppUtils.session + "&MemberId=" + AppUtils.accountName;
			response = new InquiryResponse(url);
		}
		return response.getLines();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.monthly_product);
		setWaitingEnabled(true);
		RelativeLayout mainView = (RelativeLayout) inflater.inflate(R.layout.layout_base_list, null);
		super.setMainView(mainView);
		adapter = new MonthlyProductAdapter(this);
		ListView listView = (ListView) findViewById(R.id.ex_view);
		listView.setAdapter(adapter);
		startInquiry();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialog 1 puts the selected product's name in its question; other ids go to the base
		// class.
		BaseAlertDialog dialog = DialogFactory.createDialog(this.getParent(), id);
		switch (id) {
		case 1:
			AppUtils.debugLog("------------> selectedId = " + selectedIndex);
			dialog.setMessage(getString(R.string.txt_ask_buy_product_continue) + products.get(selectedIndex).productName);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new MonthlyConfirmListener(this, dialog));
			dialog.setCancelButton(R.string.btn_cancel);
			dialog.setOnDismissListener(new MonthlyDismissListener(this));
			dialog.setOnCancelListener(new MonthlyCancelListener(this));
			break;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// A new intent reloads with whatever requestMode is current.
		startInquiry();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always resets to list mode, so renewal mode does not carry over.
		requestMode = 1;
	}
}
