/*
 * Base list adapter over a list of Lottery objects. It keeps the inflater and context for
 * subclasses, guards position lookups and lays out a lottery's number balls into a container. Its
 * own getView returns null and getItem and getItemId return fixed values, so rows come from
 * subclasses such as HomeListAdapter.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.NumberBall;

import java.util.Iterator;
import java.util.List;

public class LotteryAdapter extends BaseAdapter
{
    /**
     * Held as given, not copied; getCount treats null as an empty list.
     */
    protected List lotteries;
    protected LayoutInflater inflater;
    protected Context context;
    
    private LotteryAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public LotteryAdapter(Context context, List lotteries)
    {
        this(context);
        this.lotteries = lotteries;
    }

    
    /**
     * The lottery at position decides the layout: type 7 gets one row of addBallView balls, and
     * every other type gets rows of ten balls colored by isRed.
     */
    protected final void addBallRows(LinearLayout container, List balls, int position)
    {
        // Read straight from the list, so position must be valid; HomeListAdapter only calls this
        // after getLottery returned a lottery.
        Lottery lottery = (Lottery) lotteries.get(position);
        if (lottery.getType() == 7) {
            LinearLayout line = new LinearLayout(context);
            for (Iterator i = balls.iterator(); i.hasNext();) {
                NumberBall ball = (NumberBall) i.next();
                BallView.addBallView(context, line, ball.text);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(line, params);
        } else {
            int count = balls.size();
            // Rounds count / 10 up: 23 balls gives 3 rows of 10, 10 and 3; 20 balls gives exactly
            // 2; 0 balls gives no row.
            int rows = ((count % 10) == 0) ? count / 10 : count / 10 + 1;
            for (int i = 0; i < rows; i++) {
                LinearLayout line = new LinearLayout(context);
                // The last row's slots at or past count are skipped by the check below.
                for (int j = i * 10; j < (i * 10 + 10); j++) {
                    if (j < count) {
                        NumberBall ball =  (NumberBall) balls.get(j);
                        String text = ball.text;
                        BallView.addBall(context, line, text, ball.isRed);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a 6 pixel gap above them.
                if (i > 0) {
                    params.topMargin = 6;
                }
                container.addView(line, params);
            }
        }
    }

    protected final Lottery getLottery(int i)
    {
        // Returns null for a null or empty list and for any index outside 0 to size - 1, so
        // callers test for null instead of catching an exception.
        if ((lotteries == null) || lotteries.size() == 0 || i < 0|| i >= lotteries.size()) {
            return null;
        }
        return (Lottery) lotteries.get(i);
    }
    public int getCount() {
        return lotteries != null ? lotteries.size() : 0;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0L;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
