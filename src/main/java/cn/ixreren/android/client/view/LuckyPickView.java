/*
 * Quick-pick view: it shows one row of small, non-clickable balls, reds then blues, sized from the
 * lottery's pick and blue counts. randomPick fills them with numbers from the picked lottery's
 * quickPick. The picked lottery is created on the first random pick; save and clear are enabled
 * after each pick and disabled by reset. Changing to another lottery type drops the pick and
 * rebuilds the balls, and shake animates the ball row.
 */
package cn.ixreren.android.client.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.NumberBall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 机选投注选号视图.
 */
public final class LuckyPickView extends PickViewBase {
   
    /**
     * BallView objects in the order they were added to ballsContainer: all reds first, then blues.
     */
    private List ballViews = new ArrayList();
    private LinearLayout ballsContainer;
    
    public LuckyPickView(ActivityBase activity, Lottery lottery) {
        super(activity, lottery);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_lucky_pick, null);
        super.setPickView(layout);
        ballsContainer = (LinearLayout) layout.findViewById(R.id.lottery_balls);
        buildBalls();
    }
    
    private void buildBalls() {
        ballsContainer.removeAllViews();
        ballViews.clear();
        // The red count is what is left of the pick count after the blues: a pick count of 7 with
        // 1 blue gives 6 red balls followed by 1 blue.
        int redCount = lottery.getPickCount() - lottery.getBlueCount();
        for (int i = 0; i < redCount; i++) {
            BallView ball = new BallView(context);
            // Not clickable or focusable; the numbers come only from randomPick.
            ball.setClickable(false);
            ball.setFocusable(false);
            ball.setBackgroundResource(R.drawable.red_ball_min);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 2;
            ballsContainer.addView(ball, params);
            ballViews.add(ball);
        }
        for (int i = 0; i < lottery.getBlueCount(); i++) {
            BallView ball = new BallView(context);
            ball.setClickable(false);
            ball.setFocusable(false);
            ball.setBackgroundResource(R.drawable.blue_ball_min);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 2;
            ballsContainer.addView(ball, params);
            ballViews.add(ball);
        }
    }

    /**
     * 切换彩种并重建号码球.
     * 
     * @param lottery
     */
    public final void changeLottery(Lottery lottery) {
        if (lottery != null) {
            if (lottery.getType() != this.lottery.getType()) {
                AppUtils.logWarn("clear before");
                ballViews.clear();
                // Dropping the pick makes the next randomPick create a Lottery of the new type;
                // with the same type the existing pick is kept.
                this.pickedLottery = null;
            }
            // Assigned before buildBalls, which sizes the row from this.lottery.
            this.lottery = lottery;
            buildBalls();
            // Re-reads the saved row count for the new type to set the show button.
            checkSavedState();
        }
    }

    /**
     * 重置选好的号码，并禁用保存和清除键。
     */
    public final void reset() {
        super.disableButtons();
        if (pickedLottery != null) {
            // Only the result is emptied; the pick object stays for the next random pick.
            pickedLottery.setResult("");
        }
        for (Iterator i = ballViews.iterator(); i.hasNext();) {
            BallView ball = (BallView) i.next();
            ball.setText("");
            // Redraws each ball with its emptied text.
            ball.postInvalidate();
        }
    }

    /**
     * 产生随机投注号码
     */
    public final void randomPick() {
        // Created lazily with the current lottery type; changeLottery nulls it on a type change so
        // a new one is made here.
        if (pickedLottery == null) {
            pickedLottery = new Lottery(this.lottery.getType());
        }
        // The quickPick result becomes the pick's result, and getBalls then reads the balls from
        // the pick.
        this.pickedLottery.setResult(this.pickedLottery.quickPick());
        List balls = this.pickedLottery.getBalls();
        Iterator i = ballViews.iterator();
        // Balls are matched by position: the count-th BallView shows the count-th ball. The ball
        // list must therefore have at least as many entries as ballViews, in the same
        // red-then-blue order.
        for (int count = 0; i.hasNext(); count++) {
            BallView ball = (BallView) i.next();
            ball.setText(((NumberBall) (balls.get(count))).text);
        }
        // Save and clear become usable only once there is a pick.
        super.enableButtons();
    }

    public final void shake() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        if (ballsContainer != null) {
            ballsContainer.startAnimation(animation);
        }
    }
}
