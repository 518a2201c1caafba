/*
 * Supplies the fixed rows of the root menu by position: login or logout, register, charge,
 * feedback and about. A row is inflated only when no recycled view is given, and its label view is
 * kept in a MainMenuHolder tag for reuse.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;

final class MainMenuAdapter extends BaseAdapter {

	final IxrerenMain main;

	MainMenuAdapter(IxrerenMain main) {
		super();
		this.main = main;
	}

	@Override
	public final int getCount() {
		// Five rows, matching the positions 0 to 4 that MainListItemClickListener handles.
		return 5;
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

		MainMenuHolder holder;
		if (convertView == null) {
			convertView = main.inflater.inflate(R.layout.layout_root_menu_item, null);
			holder = new MainMenuHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.root_menu_txt);
			convertView.setTag(holder);
		} else {
			holder = (MainMenuHolder) convertView.getTag();
		}

		switch (position) {
			case 0:
				// Row 0 reads the session when it is bound, so it shows login while no session
				// exists and logout once one does; a session change appears only after the row is
				// bound again.
				if (AppUtils.session == null)
					holder.label.setText(R.string.login);
				else
					holder.label.setText(R.string.logout);
				break;
			case 1:
				holder.label.setText(R.string.register);
				break;
			case 2:
				holder.label.setText(R.string.charge);
				break;
			case 3:
				holder.label.setText(R.string.feed_back);
				break;
			case 4:
				holder.label.setText(R.string.about);
				break;
		}

		return convertView;
	}
}
