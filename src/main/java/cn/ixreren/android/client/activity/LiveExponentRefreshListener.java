/*
 * Restarts the LiveExponentList inquiry whenever the view it is attached to is clicked.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class LiveExponentRefreshListener
    implements View.OnClickListener
{

    LiveExponentRefreshListener(LiveExponentList livelist)
    {
        list = livelist;
    }

    @Override
    public final void onClick(View v)
    {
        list.startInquiry();
    }

    final LiveExponentList list;
}
