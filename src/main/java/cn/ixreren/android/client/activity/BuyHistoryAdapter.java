/*
 * Supplies the rows of a purchase-history list. It reads the item list and the layout inflater
 * from the owning BuyHistory object on every call rather than keeping its own copy, so changes to
 * history.items show on the next redraw. A null list counts as zero rows. Each row's child views
 * are looked up once and cached in a BuyHistoryHolder kept as the view tag, and row backgrounds
 * alternate by position.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.BuyHistoryData;

final class BuyHistoryAdapter extends BaseAdapter
{

    BuyHistoryAdapter(BuyHistory history)
    {
        this.history = history;
    }

    @Override
    public final int getCount()
    {
        // A null list gives 0, so the list shows empty instead of throwing.
        return history.items != null ? history.items.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        BuyHistoryHolder holder;
        View view;
        // Only a fresh row is inflated and searched for its child views; a recycled convertView
        // already carries the holder in the tag set below, so the lookups are skipped.
        if (convertView == null)
        {
            view = history.inflater.inflate(R.layout.classic_layout_product_item, null);
            holder = new BuyHistoryHolder(history);
            holder.labelView = (TextView)view.findViewById(R.id.item_info_label);
            holder.nameView = (TextView)view.findViewById(R.id.item_info);
            holder.statusView = (TextView)view.findViewById(R.id.item_time);
            holder.amountView = (TextView)view.findViewById(R.id.txt_jindou);
            holder.priceView = (TextView)view.findViewById(R.id.txt_zengsong);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (BuyHistoryHolder)view.getTag();
        }
        // Guards against a position past the end, for example if items shrank between getCount and
        // getView; such a row keeps whatever texts it showed before.
        if (history.items != null && position < history.items.size())
        {
            BuyHistoryData data = (BuyHistoryData)history.items.get(position);
            holder.nameView.setText(data.title);
            holder.amountView.setText((new StringBuilder()).append(data.count).toString());
            holder.priceView.setText((new StringBuilder()).append(data.price).toString());
            if (holder.labelView != null)
                holder.labelView.setVisibility(View.VISIBLE);
            // The status line is the date and the status joined by two spaces.
            holder.statusView.setText((new StringBuilder(String.valueOf(data.date))).append("  ").append(data.status).toString());
        }
        // Even positions use live_item_1 and odd positions use live_item_2, so rows 0, 2 and 4
        // share one background; it is set on every call because a recycled view may carry the
        // other one.
        if (position % 2 == 0)
            view.setBackgroundResource(R.drawable.live_item_1);
        else
            view.setBackgroundResource(R.drawable.live_item_2);
        return view;
    }

    final BuyHistory history;
}
