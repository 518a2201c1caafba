/*
 * Keeps the name, status and remaining-time views and the buy button of one monthly product row
 * for reuse.
 */
package cn.ixreren.android.client.activity;

import android.widget.Button;
import android.widget.TextView;

final class MonthlyItemHolder {

	final MonthlyProductList list;

	TextView nameView;
	TextView statusView;
	TextView remainTimeView;
	Button buyButton;

	MonthlyItemHolder(MonthlyProductList list) {
		this.list = list;
	}
}
