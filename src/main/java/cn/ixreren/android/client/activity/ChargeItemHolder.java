/*
 * Keeps the four text views of one recharge-history row so a recycled row needs no findViewById.
 */
package cn.ixreren.android.client.activity;

import android.widget.TextView;

final class ChargeItemHolder {

	final ReChargeHistory history;

	TextView infoView;
	TextView timeView;
	TextView jindouView;
	TextView zengsongView;

	ChargeItemHolder(ReChargeHistory history) {
		this.history = history;
	}
}
