/*
 * Holds the child views of one home list row, so a recycled row can be rebound without looking its
 * views up again; HomeListAdapter keeps it as the row's tag.
 */
package cn.ixreren.android.client.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HomeItemHolder
{
	HomeItemHolder(HomeListAdapter outer) {
		this.outer = outer;
	}
	
	ImageView icon;
	final HomeListAdapter outer;
	TextView type;
	TextView info;
	ImageView more;
	LinearLayout numbers;

}
