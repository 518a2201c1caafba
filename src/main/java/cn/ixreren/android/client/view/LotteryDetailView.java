/*
 * Shows a summary card for one lottery: logo, name, issue, its drawn balls and the time the card
 * was last filled. The constructor inflates the layout and fills it once. refresh swaps the
 * lottery and refills the same layout in place.
 */
package cn.ixreren.android.client.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.NumberBall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 彩种简单描述视图
 */
public final class LotteryDetailView extends LotteryViewBase {
    /**
     * Time of the last fill, formatted as month-day hour:minute; rewritten on every fill.
     */
    private CharSequence updateText = "";
    
    public LotteryDetailView(ActivityBase activity, Lottery lottery) {
        super(activity, lottery);
        LinearLayout detailView = (LinearLayout) inflater.inflate(R.layout.layout_lottery_detail, null);
        // If inflation gives null, view keeps the value set by the parent and nothing is filled.
        if (null != detailView) {
            view = detailView;
            fillLayout(detailView);
        }
    }
    
    private void fillLayout(LinearLayout layout) {
        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageResource(this.lottery.getLogoResId());
        TextView nameText = (TextView) layout.findViewById(R.id.name);
        nameText.setText(this.lottery.getNameResId());
        TextView issueText = (TextView) layout.findViewById(R.id.date);
        issueText.setText(this.lottery.getIssue());
        LinearLayout numbers = (LinearLayout) layout.findViewById(R.id.balls);
        // Cleared so a refresh replaces the previous balls rather than adding to them.
        numbers.removeAllViews();
        List numberList = lottery.getBalls();
        // Two passes over the same list put every red ball before every non-red ball, whatever
        // order getBalls returns. Type 7 uses addBallView in both passes, so for it isRed only
        // changes the order.
        for (Iterator i = numberList.iterator(); i.hasNext();) {
            NumberBall ball = (NumberBall) i.next();
            if (ball.isRed) {
                if (lottery.getType() == 7) {
                    BallView.addBallView(context, numbers, ball.text);
                } else {
                    BallView.addBall(context, numbers, ball.text, true);
                }
            }
        }
        for (Iterator i = numberList.iterator(); i.hasNext();) {
            NumberBall ball = (NumberBall) i.next();
            if (!ball.isRed) {
                if (lottery.getType() == 7) {
                    BallView.addBallView(context, numbers, ball.text);
                } else {
                    BallView.addBall(context, numbers, ball.text, false);
                }
            }
        }
        TextView updateDateView = (TextView) layout.findViewById(R.id.update_date);
        // The time comes from the clock at fill time, not from the lottery, so it shows when this
        // card was last filled.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        updateText = format.format(new Date());
        updateDateView.setText("更新于:" + updateText);
    }
    
    public final void refresh(Lottery lottery) {
        // The lottery must be set before fillLayout, which reads this.lottery throughout.
        setLottery(lottery);
        fillLayout((LinearLayout) view);
    }
}
