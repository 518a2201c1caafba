/*
 * Handles a tap on the list footer. While the footer shows its more text, a tap switches it to the
 * loading text, shows the progress bar and asks the refresh listener to load more. The text
 * comparison acts as the guard, so taps while the loading text is shown do nothing.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.view.View;

import cn.ixreren.android.client.R;

final class MoreClickListener implements android.view.View.OnClickListener {
    final RefreshListView list;
    private final Context context;
    MoreClickListener(RefreshListView list, Context context) {
        this.list = list;
        this.context = context;
    }

    public final void onClick(View view) {
        if (context.getString(R.string.app_list_footer_more).equals(list.footerText.getText())) {
            list.footerText.setText(R.string.app_list_footer_loading);
            list.footerProgress.setVisibility(View.VISIBLE);
            if (list.refreshListener != null) {
                list.refreshListener.onLoadMore();
            }
        }
    }
}
