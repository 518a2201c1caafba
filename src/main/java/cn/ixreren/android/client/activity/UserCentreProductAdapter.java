/*
 * Adapts centre.products to the user-centre list. Unlike a recycling adapter, it ignores
 * convertView and keeps its own holder for each position in centre.items. Each holder owns a row
 * that is inflated on first request and returned every time that position is shown, then refilled
 * from the product at that position.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.AllProduct;
import cn.ixreren.android.client.util.StringUtils;

/**
 * 商品的数据列表适配器
 */
final class UserCentreProductAdapter extends BaseAdapter {

	final UserCentre centre;

	UserCentreProductAdapter(UserCentre activity) {
		centre = activity;
	}

	/**
	 * Zero when products is null.
	 */
	public final int getCount() {
		return centre.products == null ? 0 : centre.products.size();
	}

	public final Object getItem(int index) {
		return null;
	}

	public final long getItemId(int id) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		AllProduct product;
		// A null list or a position past its end gives a null product, so the row comes back
		// unfilled.
		if (centre.products == null || (position >= centre.products.size())) {
			product = null;
		} else {
			product = centre.products.get(position);
		}

		UserCentreItemHolder item;
		if (position < centre.items.size()) {
			item = centre.items.get(position);
		} else {
			item = null;
		}

		// Holders are appended up to this position, so each one sits at its own position even when
		// the list asks for a later row first.
		if (item == null) {
			while (centre.items.size() <= position) {
				LinearLayout layout = (LinearLayout) centre.inflater.inflate(R.layout.classic_layout_all_product_item, null);
				centre.items.add(new UserCentreItemHolder(centre, layout));
			}
			item = centre.items.get(position);
		}

		if (product != null) {
			// For example, rate 5 and title "News" give "5 : News".
			item.nameView.setText(new StringBuilder(String.valueOf(product.rate)).append(" : ").append(product.title).toString());
			item.updateTimeView.setText(product.description);
			item.contentView.setText(product.getContent());
			item.startTimeView.setText(product.getDateTime());
			// Without a cover bitmap, the icon keeps whatever image the row already had.
			if (product.coverBitmap != null)
				item.authorIconView.setImageBitmap(product.coverBitmap);

			// 有些内容已经购买或者阅读过，按钮变成灰色
			if (product.bought || product.read) {
				 item.showMoreView.setBackgroundResource(R.drawable.contentbutton_dis);
			} else {
				 item.showMoreView.setBackgroundResource(R.drawable.show_more_bg);
			}

			// 判断消息是否有特殊的价格或者费用
			if (StringUtils.isEmpty(product.payload)) {
				item.priceLayout.setVisibility(View.GONE);
			} else {
				item.priceLayout.setVisibility(View.VISIBLE);
				item.priceView.setText(product.payload);
			}
		}

		return item.root;
	}
}
