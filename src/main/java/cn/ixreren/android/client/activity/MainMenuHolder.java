/*
 * Keeps the label view of one root-menu row for reuse.
 */
package cn.ixreren.android.client.activity;

import android.widget.TextView;

final class MainMenuHolder {

	final MainMenuAdapter adapter;
	TextView label;

	MainMenuHolder(MainMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
