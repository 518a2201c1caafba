/*
 * Holds one betting-history record together with the five text views of the list row that displays
 * it.
 */
package cn.ixreren.android.client.activity;

import android.widget.TextView;

/**
 * 彩票投注记录的一些字段
 */
final class BuyHistoryHolder {

	final BuyHistory history;

	TextView nameView;
	TextView statusView;
	TextView amountView;
	TextView priceView;
	TextView labelView;

	BuyHistoryHolder(BuyHistory history) {
		this.history = history;
	}
}
