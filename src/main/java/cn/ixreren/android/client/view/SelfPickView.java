/*
 * Self-pick view: it lays out every selectable number as a big clickable ball, reds in one area
 * and blues in another, six to a row. Each ball gets a BallClickListener with its color and
 * number. changeLottery rebuilds the balls for a new lottery and always drops the current pick.
 * reset clears the pick and deselects every ball but keeps the layout.
 */
package cn.ixreren.android.client.view;

import android.widget.LinearLayout;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelfPickView extends PickViewBase {
    /** 当前位置已经输入的号码数量. */
    int ballCount = 0;
    /**
     * Every BallView of both colors, reds first; reset walks this list to deselect them.
     */
    private List ballViews = new ArrayList();
    private LinearLayout redBallsLayout;
    private LinearLayout blueBallsLayout;
    private LinearLayout selfPickLayout;

    public SelfPickView(ActivityBase activity, Lottery lottery) {
        super(activity, lottery);
        selfPickLayout = (LinearLayout) inflater.inflate(R.layout.layout_self_pick, null);
        super.setPickView(selfPickLayout);
        redBallsLayout = (LinearLayout) selfPickLayout.findViewById(R.id.red_balls_layout);
        blueBallsLayout = (LinearLayout) selfPickLayout.findViewById(R.id.blue_balls_layout);
        buildBalls();
    }

    /**
     * Builds max / 6 rows, rounded up; in row i, slot j from offset to offset + 5 stands for
     * number i * 6 + j, and a ball is added only while that number is below max. With offset 0 and
     * max 16 that gives 3 rows: 0 to 5, 6 to 11 and 12 to 15.
     */
    private void addBallRows(LinearLayout container, int max, boolean isRed) {
        final int lineCount = 6;
        int rows = (max % lineCount == 0) ? max / lineCount : max / lineCount
                + 1;
        for (int i = 0; i < rows; i++) {
            LinearLayout line = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 15;
            // The offset comes from the lottery for each color, so the same method serves both
            // areas.
            int offset = isRed ? this.lottery.getRedOffset() : this.lottery
                    .getBlueOffset();
            for (int j = offset; j < offset + lineCount; j++) {
                int number = i * lineCount + j;
                if (number < max) {
                    BallView ball = new BallView(context);
                    ball.setBackgroundResource(isRed ? R.drawable.red_ball_big
                            : R.drawable.blue_ball_big);
                    ball.setOnClickListener(new BallClickListener(this, ball,
                            isRed, number));
                    // Text size is half the default ball height plus 2.
                    ball.setTextSize(BallView.defaultHeight / 2 + 2);
                    ball.setColor(context.getResources().getColor(
                            R.color.pick_ball_text_color));
                    // The ball's label is its number.
                    ball.setText(number + "");
                    line.addView(ball, params);
                    ballViews.add(ball);
                }
            }
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            container.addView(line, lineParams);
        }
    }

    private void buildBalls() {
        redBallsLayout.removeAllViews();
        blueBallsLayout.removeAllViews();
        // 行的数量 = 最大值 / 每行放的个数, 余数不为0的时候再加一行
        addBallRows(redBallsLayout, this.lottery.getRedMax(), true);
        addBallRows(blueBallsLayout, this.lottery.getBlueMax(), false);
    }

    /**
     * 为选号视图设置彩种。设置之后重置选好的彩号内容，同时将已选个数设置为0
     * 
     * @param lottery
     */
    public final void changeLottery(Lottery lottery) {
        if (lottery != null) {
            if (lottery.getType() != this.lottery.getType()) {
                AppUtils.logWarn("clear before");
            }
            // Assigned before buildBalls, which reads the maxima and offsets from this.lottery,
            // and before checkSavedState, whose task reads the type from it.
            this.lottery = lottery;
            // The old ball views are dropped here; buildBalls then clears both areas and refills
            // the list.
            ballViews.clear();
            // Unlike LuckyPickView, the pick and the count are dropped on every change, even for
            // the same type.
            pickedLottery = null;
            ballCount = 0;
            buildBalls();
            checkSavedState();
        }
    }

    /**
     * 重置选好的号码，并禁用保存和清除键。
     */
    public final void reset() {
        super.disableButtons();
        ballCount = 0;
        if (pickedLottery != null) {
            // The pick object is kept but emptied of both its result and its balls.
            pickedLottery.setResult("");
            pickedLottery.clearBalls();
        }
        for (Iterator i = ballViews.iterator(); i.hasNext();) {
            BallView ball = (BallView) i.next();
            // Only the selection is cleared; numbers and listeners stay on each ball.
            ball.setSelected(false);
        }
    }
}
