/*
 * Supplies the rows of a live-score list owned by LiveScoreList, reading its scoreList and
 * inflater on every call. Each inflated row caches its ten TextViews in a LiveScoreHolder tag, and
 * recycled rows reuse them. A row shows a status text, league, both teams, and live, half-time and
 * final scores for each side. Rows are never enabled, and backgrounds alternate with parity.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.LiveScoreData;

final class LiveScoreAdapter extends BaseAdapter
{

    private LiveScoreAdapter(LiveScoreList list)
    {
        this.list = list;
    }

    LiveScoreAdapter(LiveScoreList list, byte b)
    {
        this(list);
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return false;
    }

    @Override
    public final int getCount()
    {
        // A null list gives zero rows.
        return list.scoreList != null ? list.scoreList.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup vg)
    {
        LiveScoreHolder holder;
        View view;
        if (convertView == null)
        {
            view = list.inflater.inflate(R.layout.classic_layout_live_score_item, null);
            holder = new LiveScoreHolder(list, (byte)0);
            // The tag is set before the fields are filled; the holder object is the same, so later
            // lookups still see them.
            view.setTag(holder);
            holder.homeTeamName = (TextView)view.findViewById(R.id.home_team_name);
            holder.visitorTeamName = (TextView)view.findViewById(R.id.visitor_team_name);
            holder.gameTime = (TextView)view.findViewById(R.id.game_time);
            holder.leagueName = (TextView)view.findViewById(R.id.league_name);
            holder.scoreHomeLive = (TextView)view.findViewById(R.id.score_home_live);
            holder.scoreVisitorLive = (TextView)view.findViewById(R.id.score_visitor_live);
            holder.halfTimeScoreHome = (TextView)view.findViewById(R.id.half_time_score_home);
            holder.halfTimeScoreVisitor = (TextView)view.findViewById(R.id.half_time_score_visitor);
            holder.scoreHome = (TextView)view.findViewById(R.id.score_home);
            holder.scoreVisitor = (TextView)view.findViewById(R.id.score_visitor);
        } else
        {
            view = convertView;
            holder = (LiveScoreHolder)view.getTag();
        }
        // Rows past the end, or with null data, keep the texts of the recycled view.
        if (list.scoreList != null && position < list.scoreList.size())
        {
            // scoreList.getItem returns LiveScoreData directly, so no cast is needed here.
            LiveScoreData data = list.scoreList.getItem(position);
            if (data != null)
            {
                // The game-time slot shows getDisplayStatus(), not a raw time value.
                holder.gameTime.setText(data.getDisplayStatus());
                holder.leagueName.setText(data.leagueName);
                holder.homeTeamName.setText(data.homeTeam);
                holder.visitorTeamName.setText(data.awayTeam);
                // Three score pairs per row: live, half-time and final, each as home then away.
                holder.scoreHomeLive.setText(data.homeScore);
                holder.scoreVisitorLive.setText(data.awayScore);
                holder.halfTimeScoreHome.setText(data.homeHalfScore);
                holder.halfTimeScoreVisitor.setText(data.awayHalfScore);
                holder.scoreHome.setText(data.homeFinalScore);
                holder.scoreVisitor.setText(data.awayFinalScore);
            }
        }
        // Even rows use live_item_1 and odd rows live_item_2, set every time because the view may
        // be recycled.
        if (position % 2 == 0)
            view.setBackgroundResource(R.drawable.live_item_1);
        else
            view.setBackgroundResource(R.drawable.live_item_2);
        return view;
    }

    final LiveScoreList list;
}
