/*
 * Loads the signed-in member's purchase history and shows it as a list. fetch runs the query with
 * the session and account name. onResult turns each server line into a row and posts the rows to
 * the handler. handleExtraMessage then copies them into items on the UI thread, refreshes the
 * adapter and shows the count in the header. The query starts in onCreate and runs again each time
 * a new intent arrives.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.data.BuyHistoryData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：购买历史
 * 
 * 
 */
public class BuyHistory extends InquiryBase {
	
	/** 装载数据 */
	 List items = new ArrayList();
	/**
	 * Set in onCreate; message 65 uses it along with topLayout and detailText.
	 */
	private  BaseAdapter adapter;
	private LinearLayout topLayout;
	private TextView detailText;
	
	@Override
	public final void handleExtraMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		//success
		case 65	:
				bundle = msg.getData();
				final ArrayList list = bundle.getParcelableArrayList("transfer_data");
				// A message that carries no list keeps the rows already shown.
				if (list != null) {
					items.clear();
					items.addAll(list);
					adapter.notifyDataSetChanged();
					topLayout.setVisibility(View.VISIBLE);
					// The format string receives the row count, so 3 rows put 3 into the header
					// text.
					detailText.setText(String.format(getString(R.string.txt_buy_history), items.size()));
					
				}
			break;
			
		case 66	:
				AppUtils.showToastRes(this, R.string.no_bought_history);
			break;
		
		case 67 : {
				bundle = msg.getData();
				// Shows the no-history text followed by the message AppUtils maps from the error
				// code.
				String code = bundle.getString("params_error_code");
				AppUtils.showToast(this, getString(R.string.no_bought_history) + " - " + AppUtils.getHttpErrorMessage(this, code));
			}
			break;
		default:
			break;
		}

		// Every message, whether or not a case above handled it, is also passed to the base class.
		super.handleExtraMessage(msg);
	}

	@Override
	protected final void onResult(final String[] result) {
		// A null or empty result posts 67 instead of a list.
		if (result != null && result.length > 0) {
			ArrayList loadList = new ArrayList();
			for (String token : result) {
				String[] splits = StringUtils.splitByChar(token, ' ');
				if (splits != null) {
					// A line whose first space-separated field is true carries one record in its
					// second field. Any other first field hands that line to the base class and
					// stops, so no line after it is read.
					if ("true".equalsIgnoreCase(splits[0])) {
						loadList.add(new BuyHistoryData(splits[1]));

					} else {
						super.dispatchResult(token);
						return;
					}
				}
				// a copy of the list loaded so far is posted after every line, as the worker
				// goes on filling loadList
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("transfer_data",
						new ArrayList<Parcelable>(loadList));

				Message msg = handler.obtainMessage();
				msg.setData(bundle);
				msg.what = 65;
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(67);
		}
		
	}
	
	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		// The session id and account name are read from AppUtils each time fetch runs.
		String action  = "http://m.lottery-client.example/Member/MemberBuyInfo.aspx?GUID=" + AppUtils.session+"&"+"MemberId="+AppUtils.accountName;
		response = new InquiryResponse(action);
		return response.getLines();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.purchase_records);
		setWaitingEnabled(true);

		View view = inflater.inflate(R.layout.layout_base_list,null);
		super.setMainView(view);
		topLayout = (LinearLayout) findViewById(R.id.layout_top);
		detailText = (TextView) findViewById(R.id.layout_detail_top);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		if (icon != null) {
			icon.setImageResource(R.drawable.icon_goumai);
		}

		adapter = new BuyHistoryAdapter(this);
		ListView listView = (ListView) findViewById(R.id.ex_view);

		listView.setAdapter(adapter);

		startInquiry();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// The adapter is refreshed and the query runs again, so the list reloads each time this
		// screen gets a new intent.
		startInquiry();
	}

}
