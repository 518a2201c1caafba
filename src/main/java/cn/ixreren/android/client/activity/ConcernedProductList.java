/*
 * Shows the products the signed-in member follows and lets one be unfollowed. requestType picks
 * the inquiry: 1 lists the products, 2 cancels the product at selectedIndex. fetch builds the URL
 * from it, onResult applies the reply to a copy of products and posts snapshots as message 65, and
 * handleExtraMessage swaps each snapshot into products and refreshes the adapter. The confirmation
 * dialog and the cancel URL both read selectedIndex, so it must be set before dialog 1 is shown.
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
import cn.ixreren.android.client.data.ConcernedProductData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ConcernedProductList extends InquiryBase
{

	/**
	 * Stays 2 after a cancel until onNewIntent sets it back to 1.
	 */
	int requestType = 1;
	private BaseAdapter adapter;
	List products = new ArrayList();
	int selectedIndex = -1;

	// switches to the cancel request for the selected product and starts it
	static void cancelFollowProduct(ConcernedProductList list)
	{
		// fetch reads requestType, so it has to change before the inquiry starts.
		list.requestType = 2;
		list.startInquiry();
	}

	@Override
	public final void handleExtraMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		// Codes sent with sendEmptyMessage carry no data, so errorCode is null for them.
		String errorCode = bundle.getString("params_error_code");
		switch (msg.what)
		{
		case 16:
			AppUtils.showToastRes(this, R.string.cancel_attention_product_succ);
			if (products.isEmpty())
			{
				handler.sendEmptyMessage(66);
			}
			break;
		case 17:
			AppUtils.showToast(this, getString(R.string.cancel_attention_product_failed) + " - "
					+ AppUtils.getHttpErrorMessage(this, errorCode) );
			break;
		case 65:
			// The snapshot is copied into products rather than replacing it, so the list the
			// adapter reads stays the same object.
			ArrayList loadList = bundle.getParcelableArrayList("transfer_data");
			if (loadList != null)
			{
				products.clear();
				products.addAll(loadList);

				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}

				if (products.size() == 0)
				{
					AppUtils.showToastRes(this, R.string.no_attention_product);
				}
			}
			break;
		case 66:
			AppUtils.showToastRes(this, R.string.no_attention_product);
			break;
		case 67:
			AppUtils.showToast(this, getString(R.string.no_attention_product) + " - "
					+ AppUtils.getHttpErrorMessage(this, errorCode));
			break;
		}
		// Every code, handled here or not, also goes to the base handler.
		super.handleExtraMessage(msg);
	}
	
	
	@Override
	protected final void onResult(String[] lines)
	{
		if (lines == null || lines.length == 0)
		{
			handler.sendEmptyMessage(66);
			return;
		}

		List newProducts = new ArrayList();

		// The reply is applied to a copy, so products itself changes only on the handler side.
		if (products != null && !products.isEmpty())
		{
			newProducts.addAll(products);
		}

		for (String line : lines)
		{
			if (line == null)
			{
				// Null lines are skipped here, not treated as the end of the reply.
				continue;
			}
			// parse response
			String[] repContent = StringUtils.splitByChar(line.trim(), ' ');
			if (repContent != null)
			{
				// A first token other than true hands the line to the base error path and stops;
				// snapshots for earlier lines have already been posted.
				if (!"true".equalsIgnoreCase(repContent[0]))
				{
					super.dispatchResult(line);
					return;
				}

				if (requestType == 1)
				{
					// get follow product succ
					newProducts.add(new ConcernedProductData(repContent[1]));
				}
				else if (requestType == 2)
				{
					// delete follow product succ
					newProducts.remove(selectedIndex);
					// Example: with 3 products and selectedIndex 1, the copy drops to 2 entries,
					// and message 16 is queued before the 65 that carries them.
					handler.sendEmptyMessage(16);
				}
			}

			Bundle bundle = new Bundle();
			// a copy: the worker goes on changing newProducts while the UI thread reads it
			bundle.putParcelableArrayList("transfer_data", new ArrayList(newProducts));
			Message msg = handler.obtainMessage();
			msg.setData(bundle);
			msg.what = 65;
			handler.sendMessage(msg);
		}

		// Checked again after the loop, so a list emptied by a cancel also shows the no-product
		// toast.
		if (newProducts.isEmpty())
		{
			handler.sendEmptyMessage(66);
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException,
			UnsupportedEncodingException
	{
		String requestUrl = null;
		if (requestType == 1)
		{
			requestUrl = "http://m.lottery-service.example/Member/MemberProductAttention.aspx?GUID="
					+ AppUtils.session + "&MemberId=" + AppUtils.accountName;
		}
		else if (requestType == 2)
		{
			// Uses the product code at selectedIndex, the same index onResult later removes from
			// the copy.
			requestUrl = "http://m.lottery-service.example/Member/MemberProductAttention.aspx?GUID="
					+ AppUtils.session + "&MemberId=" + AppUtils.accountName + "&ProID="
					+ ((ConcernedProductData) products.get(selectedIndex)).productCode;
		}
		response = new InquiryResponse(requestUrl);
		return response.getLines();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.attention_porduct);
		setWaitingEnabled(true);

		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_base_list, null);
		super.setMainView(layout);
		adapter = new ConcernedProductAdapter(this);
		ListView listView = (ListView) findViewById(R.id.ex_view);
		listView.setAdapter(adapter);
		startInquiry();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The dialog is built on the parent activity, not on this one.
		BaseAlertDialog dialog = DialogFactory.createDialog(getParent(), id);
		switch (id)
		{
		case 1:
			dialog.setMessage(getString(R.string.txt_ask_cancel_follow_product)
					+ ((ConcernedProductData) products.get(selectedIndex)).productName);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new ConcernedProductDialogOkListener(this, dialog));
			dialog.setCancelButton(R.string.btn_cancel);
			dialog.setOnDismissListener(new ConcernedProductDismissListener(this));
			dialog.setOnCancelListener(new ConcernedProductCancelDialogListener(this));
			break;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Goes back to the list request, and clears and refreshes the rows first so stale products
		// are not shown while the new list loads.
		requestType = 1;
		if (products != null)
		{
			products.clear();
		}
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		startInquiry();
	}
	
}
