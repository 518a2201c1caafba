/*
 * Lists the user's monthly products, one row each with name, status, days left and a buy button. A
 * row is inflated only when no recycled view is given, gets a MonthlyItemHolder tag, and is reused
 * after that. Every bind of a non-null product attaches a new MonthlyBuyClickListener carrying
 * that row's position. Backgrounds alternate between two drawables by even and odd position.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.BoughtProduct;

final class MonthlyProductAdapter extends BaseAdapter {

	final MonthlyProductList list;

	MonthlyProductAdapter(MonthlyProductList list) {
		super();
		this.list = list;
	}

	@Override
	public final int getCount() {
		// A null product list gives zero rows.
		return list.products == null ? 0 : list.products.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MonthlyItemHolder holder;
		if (convertView == null) {
			convertView = list.inflater.inflate(R.layout.classic_layout_monthly_item, null);
			holder = new MonthlyItemHolder(list);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.item_status);
			holder.remainTimeView = (TextView) convertView.findViewById(R.id.item_remain_time);
			holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy_2);
			convertView.setTag(holder);
		} else {
			holder = (MonthlyItemHolder) convertView.getTag();
		}

		// Positions past the list, or holding a null product, keep the recycled row's old text and
		// buy listener.
		if (list.products != null && position < list.products.size()) {
			BoughtProduct product = list.products.get(position);
			if (product != null) {
				holder.nameView.setText(product.productName);
				// active 1 shows normal, any other value expired; daysLeft is the days left, e.g.
				// 30 gives "30天".
				holder.statusView.setText(product.active == 1 ? "正常" : "已经过期");
				holder.remainTimeView.setText(new StringBuilder(String.valueOf(product.daysLeft)).append("天").toString());
				// The listener is replaced on each bind because a recycled button would otherwise
				// still carry the position it was first bound to.
				holder.buyButton.setOnClickListener(new MonthlyBuyClickListener(this, position));
			}
		}

		// 每行的背景略有不同
		if (position % 2 == 0)
			convertView.setBackgroundResource(R.drawable.live_item_1);
		else
			convertView.setBackgroundResource(R.drawable.live_item_2);

		// Even positions get live_item_1 and odd ones live_item_2; this is set on every bind
		// because a recycled row may come from either parity.
		return convertView;
	}
}
