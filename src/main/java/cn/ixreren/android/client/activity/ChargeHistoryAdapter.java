/*
 * Feeds the recharge history records to a list view, one row per record. getView inflates a row
 * only when no recycled view is handed in, stores a ChargeItemHolder with its four text views as
 * the row's tag, and reuses that holder when Android passes the row back. Rows alternate between
 * two backgrounds by position.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.ChargeHistoryData;

final class ChargeHistoryAdapter extends BaseAdapter {

	final ReChargeHistory history;

	ChargeHistoryAdapter(ReChargeHistory history) {
		super();
		this.history = history;
	}

	@Override
	public final int getCount() {
		// A null record list counts as empty, so the list shows no rows.
		return history.records == null ? 0 : history.records.size();
	}

	@Override
	public final Object getItem(int position) {
		// getItem always gives null and getItemId always 0, so click handlers must read
		// history.records by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ChargeItemHolder holder;
		if (convertView == null) {
			convertView = history.inflater.inflate(R.layout.classic_layout_product_item, null);
			holder = new ChargeItemHolder(history);
			holder.infoView = (TextView) convertView.findViewById(R.id.item_info);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			holder.jindouView = (TextView) convertView.findViewById(R.id.txt_jindou);
			holder.zengsongView = (TextView) convertView.findViewById(R.id.txt_zengsong);
			convertView.setTag(holder);
		} else {
			holder = (ChargeItemHolder) convertView.getTag();
		}

		// A null list or an out-of-range position leaves a recycled row showing its previous text.
		if (history.records != null && position < history.records.size()) {
			ChargeHistoryData data = history.records.get(position);
			holder.infoView.setText(data.amount);
			holder.jindouView.setText(data.orderNo);
			holder.zengsongView.setText(data.balance);
			// Time and status share one view, joined by two spaces; for example time "10:30" and
			// status "ok" give "10:30  ok".
			holder.timeView.setText(new StringBuilder(String.valueOf(data.time)).append("  ").append(data.status).toString());
		}

		// 每行的背景略有不同
		if (position % 2 == 0)
			convertView.setBackgroundResource(R.drawable.live_item_1);
		else
			convertView.setBackgroundResource(R.drawable.live_item_2);

		return convertView;
	}
}
