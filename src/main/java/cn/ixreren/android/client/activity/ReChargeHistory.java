/*
 * Shows the member's recharge records. onCreate builds the list screen and starts the inquiry, and
 * fetch requests the records for the current session and account. onResult parses each line whose
 * first field is true into a ChargeHistoryData and posts message 65 with the records so far. The
 * handler replaces records, refreshes the adapter and shows the count header. Messages 66 and 67
 * report an empty result or an error.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.ChargeHistoryData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ReChargeHistory extends InquiryBase {
	List<ChargeHistoryData> records = new ArrayList<ChargeHistoryData>();
	private BaseAdapter adapter;
	TextView countText;
	private LinearLayout topLayout;

	@Override
	public final void handleExtraMessage(Message msg) {
		Bundle params = msg.getData();
		String errorCode = params.getString("params_error_code");

		switch (msg.what) {
		case 65:
			ArrayList list = params.getParcelableArrayList("transfer_data");
			if (list != null) {
				records.clear();
				records.addAll(list);
				adapter.notifyDataSetChanged();
				// The header appears once records arrive, and its text is formatted with the
				// record count, for example 5.
				topLayout.setVisibility(View.VISIBLE);
				if (countText != null)
					countText.setText(String.format(getString(R.string.txt_charge_history),records.size()));
			}
			break;
		case 66:
			AppUtils.showToastRes(this, R.string.no_charge_history);
			break;
		case 67:
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.no_charge_history));
			sb.append(" - ");
			sb.append(AppUtils.getHttpErrorMessage(this, errorCode));
			AppUtils.showToast(this, sb.toString());
			break;
		default:
			break;
		}

		super.handleExtraMessage(msg);
	}

	@Override
	protected final void onResult(String[] lines) {
		if (lines == null || lines.length == 0)
			handler.sendEmptyMessage(66);
		else {
			List list = null;
			if (lines != null) {
				list = new ArrayList();

				for (String line : lines) {
					String[] items = StringUtils.splitByChar(line, ' ');
					if (items != null) {
						// A line that does not start with true goes to the base class as an error
						// and ends parsing.
						if (!"true".equalsIgnoreCase(items[0])) {
							super.dispatchResult(line);
							return;
						}
						ChargeHistoryData data = new ChargeHistoryData(items[1]);
						list.add(data);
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

			// When every line splits to null, nothing is added, and this is also reported as no
			// history.
			if (list == null || list.isEmpty())
				handler.sendEmptyMessage(66);
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		String url = "http://m.lotteryclient.example/Member/MmeberRechargeNotes.aspx?GUID=" + AppUtils.session + "&MemberId=" + AppUtils.accountName;
		response = new InquiryResponse(url);
		return response.getLines();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.purchase_records);
		setWaitingEnabled(true);
		RelativeLayout mainView = (RelativeLayout) inflater.inflate(R.layout.layout_base_list, null);
		super.setMainView(mainView);
		// The header and its icon come from the shared list layout; the icon is set only when the
		// layout has one.
		topLayout = (LinearLayout)findViewById(R.id.layout_top);
		countText = (TextView) findViewById(R.id.layout_detail_top);
		ImageView icon = (ImageView)findViewById(R.id.icon);
		if (icon != null)
			icon.setImageResource(R.drawable.icon_chongzhi);
		adapter = new ChargeHistoryAdapter(this);
		ListView listView = (ListView) findViewById(R.id.ex_view);
		listView.setAdapter(adapter);
		startInquiry();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// A new intent refreshes the adapter and fetches the records again.
		startInquiry();
	}
}
