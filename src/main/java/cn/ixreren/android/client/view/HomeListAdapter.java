/*
 * Binds each lottery to a home list row showing its name, issue and logo, then rows of number
 * balls built by the parent's addBallRows. Rows are recycled through a HomeItemHolder kept in the
 * view tag. An adapter-wide display mode decides which parts of a row stay visible. disable()
 * makes every row unselectable through isEnabled.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.Lottery;

import java.util.List;

public final class HomeListAdapter extends LotteryAdapter
{
    /**
     * Returned by isEnabled for every position; only disable() changes it, and nothing in this
     * class sets it back to true.
     */
    private boolean enabled = true;
    
    /**
     * Mode 1 shows the more arrow, 2 hides icon and info, and 3 hides icon and type; any other
     * value changes no visibility. A new mode only reaches rows bound after it is set.
     */
    private int displayMode = 1;
    
    public HomeListAdapter(Context context, List lotteries)
    {
        super(context, lotteries);
    }
    
    public final void disable()
    {
        enabled = false;
    }
    
    public final void setDisplayMode(int mode)
    {
        displayMode = mode;
    }
    
    public final void setLotteries(List lotteries)
    {
        // This empties the adapter's own list, which is the one passed to the constructor, and
        // then copies the given items in; that list itself, passed again, is kept as it is.
        if (lotteries != this.lotteries) {
            this.lotteries.clear();
            this.lotteries.addAll(lotteries);
        }
        // Runs even when the adapter's own list is passed back, so a caller can change that list
        // in place and pass it again just to redraw.
        notifyDataSetChanged();
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        HomeItemHolder holder;
        Lottery lottery = getLottery(position);
        // A recycled row already carries the holder that the branch below attached to it.
        if (convertView != null) {
            itemView = convertView;
            holder = (HomeItemHolder)convertView.getTag();
        } else {
            // Inflated without a parent, so the layout's root layout params are not applied at
            // this point.
            itemView = inflater.inflate(R.layout.layout_home_item, null);
            holder = new HomeItemHolder(this);
            itemView.setTag(holder);
            holder.icon = (ImageView) itemView.findViewById(R.id.item_icon);
            holder.type = (TextView) itemView.findViewById(R.id.item_type);
            holder.info= (TextView) itemView.findViewById(R.id.item_info);
            holder.more= (ImageView) itemView.findViewById(R.id.item_more);
            holder.numbers = (LinearLayout) itemView.findViewById(R.id.nubmers);
        }
        // With no lottery at this position (a null list or an index out of range), the row is
        // returned as it is, so a recycled row keeps its old content.
        if (lottery != null) {
            int nameResId = lottery.getNameResId();
            String info = lottery.getIssue();
            if (holder != null) {
                holder.type.setText(nameResId);
                holder.info.setText(info);
                holder.icon.setImageResource(lottery.getLogoResId());
                // 按显示模式控制各部分的可见性
                switch (displayMode) {
                // Each case only changes the views it lists; views a case leaves alone keep
                // whatever visibility the recycled row already had.
                case 1:
                    holder.more.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.icon.setVisibility(View.GONE);
                    holder.info.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.icon.setVisibility(View.GONE);
                    holder.type.setVisibility(View.GONE);
                    break;
                default:
                }
                List balls = lottery.getBalls();
                // Cleared first because a recycled row still holds the balls of the lottery it
                // showed before.
                holder.numbers.removeAllViews();
                addBallRows(holder.numbers, balls, position);
            }
        }
        return itemView;
    }
    
    
    public final boolean isEnabled(int position)
    {
        return enabled;
    }
    
}
