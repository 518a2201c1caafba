/*
 * Holds the views of one expandable user-centre product row, looked up once from the inflated
 * layout in the constructor. toggleDetail shows or hides the detail section and keeps the more and
 * close buttons opposite to each other, so only one of the two is visible at a time.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixreren.android.client.R;

final class UserCentreItemHolder {

	final UserCentre centre;

	/** 列表项的根布局 */
	View root;
	TextView nameView;
	TextView updateTimeView;
	View showMoreView;		// 更多按钮
	View showMoreCloseView;	// 折叠按钮
	TextView contentView;	// 详细内容
	ImageView authorIconView;
	TextView startTimeView;
	View priceLayout;
	TextView priceView;

	/** 可展开、折叠的详细内容 */
	private View detail;

	public UserCentreItemHolder(UserCentre centre, View rootLayout) {
		super();
		this.centre = centre;
		root = rootLayout;
		nameView = (TextView) root.findViewById(R.id.item_name);
		updateTimeView = (TextView) root.findViewById(R.id.update_time);
		showMoreView = root.findViewById(R.id.show_more);
		showMoreCloseView = root.findViewById(R.id.show_more_close);
		contentView = (TextView) root.findViewById(R.id.content);
		detail = root.findViewById(R.id.item_detail);
		authorIconView = (ImageView) root.findViewById(R.id.author_icon);
		startTimeView = (TextView) root.findViewById(R.id.start_time);
		priceLayout = root.findViewById(R.id.item_price_layout);
		priceView = (TextView) root.findViewById(R.id.item_price);
		// Only the close button is wired to toggleDetail here.
		showMoreCloseView.setOnClickListener(new ItemDetailToggleListener(this));
	}

	/** 详细内容是否可见 */
	public final boolean isDetailVisible() {
		// True only while detail is VISIBLE; INVISIBLE and GONE both count as hidden.
		return detail.getVisibility() == View.VISIBLE;
	}

	/**
	 * 一次点击，显示；再次点击，隐藏
	 */
	public final void toggleDetail() {
		// Any state other than VISIBLE, INVISIBLE included, is taken as hidden, so the click
		// expands the detail.
		if (detail.getVisibility() == View.VISIBLE) {
			detail.setVisibility(View.GONE);
			showMoreCloseView.setVisibility(View.GONE);
			showMoreView.setVisibility(View.VISIBLE);
		} else {
			detail.setVisibility(View.VISIBLE);
			showMoreCloseView.setVisibility(View.VISIBLE);
			showMoreView.setVisibility(View.GONE);
		}
	}

}
