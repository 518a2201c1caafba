/*
 * Supplies the rows of a match-odds list owned by LiveExponentList, reading its exponentList,
 * inflater and companyName on every call. Each row shows league, time, both team names and three
 * groups of three odds fields. The child TextViews are found once per inflated row and cached in a
 * LiveExponentHolder tag. isEnabled returns false for every position, so rows cannot be selected
 * or clicked. Backgrounds alternate with row parity.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.LiveExponentData;

final class LiveExponentAdapter extends BaseAdapter
{

    private LiveExponentAdapter(LiveExponentList list)
    {
        this.list = list;
    }

    LiveExponentAdapter(LiveExponentList list, byte b)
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
        return list.exponentList != null ? list.exponentList.size() : 0;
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
        LiveExponentHolder holder;
        View view;
        if (convertView == null)
        {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // until the list attaches the row.
            view = list.inflater.inflate(R.layout.classic_layout_live_exponent_item, null);
            holder = new LiveExponentHolder(list, (byte)0);
            // The tag is set before the holder's fields are filled; this works because the tag
            // holds a reference to the same holder object.
            view.setTag(holder);
            holder.companyName = (TextView)view.findViewById(R.id.company_name);
            holder.gameStatus = (TextView)view.findViewById(R.id.game_status);
            holder.leagueType = (TextView)view.findViewById(R.id.league_type);
            holder.time = (TextView)view.findViewById(R.id.time);
            holder.homeTeamName = (TextView)view.findViewById(R.id.home_team_name);
            holder.visitorTeamName = (TextView)view.findViewById(R.id.visitor_team_name);
            holder.yzWin = (TextView)view.findViewById(R.id.yz_win);
            holder.yz = (TextView)view.findViewById(R.id.yz);
            holder.yzDawn = (TextView)view.findViewById(R.id.yz_dawn);
            holder.europeWin = (TextView)view.findViewById(R.id.europe_win);
            holder.europe = (TextView)view.findViewById(R.id.europe);
            holder.europeDawn = (TextView)view.findViewById(R.id.europe_dawn);
            holder.ballWin = (TextView)view.findViewById(R.id.ball_win);
            holder.ball = (TextView)view.findViewById(R.id.ball);
            holder.ballDawn = (TextView)view.findViewById(R.id.ball_dawn);
        } else
        {
            view = convertView;
            holder = (LiveExponentHolder)view.getTag();
        }
        // The bounds check and the null check below leave a row with missing data showing whatever
        // text a recycled view last had.
        if (list.exponentList != null && position < list.exponentList.size())
        {
            LiveExponentData data = (LiveExponentData)list.exponentList.get(position);
            if (data != null)
            {
                // The company name comes from the list, not from the row data, so every row shows
                // the same company.
                holder.companyName.setText(list.companyName);
                holder.leagueType.setText(data.leagueName);
                holder.time.setText(data.matchTime);
                holder.homeTeamName.setText(data.homeName);
                holder.visitorTeamName.setText(data.awayName);
                // The yz views take the asian home, line and away values, the europe views take
                // home, draw and away, and the ball views take over odds, goal line and under
                // odds; layout ids and data fields are paired only here.
                holder.yzWin.setText(data.asianHome);
                holder.yz.setText(data.asianLine);
                holder.yzDawn.setText(data.asianAway);
                holder.europeWin.setText(data.europeHome);
                holder.europe.setText(data.europeDraw);
                holder.europeDawn.setText(data.europeAway);
                holder.ballWin.setText(data.overOdds);
                holder.ball.setText(data.goalLine);
                holder.ballDawn.setText(data.underOdds);
            }
        }
        // Rows 0, 2, 4… get live_item_1 and odd rows get live_item_2; it is set on every call
        // because recycled views may carry the other background.
        if (position % 2 == 0)
            view.setBackgroundResource(R.drawable.live_item_1);
        else
            view.setBackgroundResource(R.drawable.live_item_2);
        return view;
    }

    final LiveExponentList list;
}
