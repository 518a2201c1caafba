/*
 * Base for pick views. The constructor inflates a scrolling frame with a number area and a row of
 * three bottom buttons (save, clear, show), all disabled at first. Subclasses put their own layout
 * into the number area with setPickView and enable save and clear once the user has a pick. The
 * show button follows a background count of saved rows for the lottery's type. Taps go through
 * BottomButtonClickListener to the PickListener set with setListener.
 */
package cn.ixreren.android.client.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;

/**
 * 选号视图是所有彩种输入号码的父布局.
 */
public abstract class PickViewBase extends LotteryViewBase {
    /**
     * 底部按钮图标
     */
    private static final int[] BUTTON_ICONS = new int[] { R.drawable.bbutton_1,
            R.drawable.bbutton_2, R.drawable.bbutton_3, };

    /**
     * 按钮文字
     */
    private static final int[] BUTTON_TEXTS = new int[] { R.string.pick_save,
            R.string.pick_clear, R.string.pick_show, };

    /**
     * 保存按钮.
     */
    protected View saveButton;
    /**
     * 清除按钮
     */
    protected View clearButton;
    /**
     * 查看按钮
     */
    protected View showButton;

    /**
     * 数字容器.
     */
    protected RelativeLayout numberContainer;

    /**
     * Read directly by BottomButtonClickListener; while it is null, button taps do nothing.
     */
    PickListener listener;
    /**
     * The user's pick, as opposed to lottery, the one on display; null until a subclass makes a
     * pick, and returned by getLottery.
     */
    protected Lottery pickedLottery;

    public PickViewBase(ActivityBase activity, Lottery lottery) {
        super(activity, lottery);
        ScrollView baseLayout = (ScrollView) inflater.inflate(
                R.layout.layout_pick_base, null);
        this.view = baseLayout;
        numberContainer = (RelativeLayout) baseLayout
                .findViewById(R.id.xuanhao_view);
        // 按钮
        LinearLayout menuLayout = (LinearLayout) baseLayout
                .findViewById(R.id.layout_pick_menu);
        // The icon and text arrays are paired by index, and the same index picks the button's
        // action in BottomButtonClickListener (0 save, 1 clear, 2 show), so all three must stay in
        // the same order.
        int count = BUTTON_ICONS.length;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            View buttonItem = inflater.inflate(
                    R.layout.classic_layout_lottery_pick_bottom_item, null);

            buttonItem.setOnClickListener(new BottomButtonClickListener(this, i));
            // 实例化按钮布局
            ImageView icon = (ImageView) buttonItem
                    .findViewById(R.id.lottery_top_icon);
            if (icon != null) {
                icon.setImageResource(BUTTON_ICONS[i]);
            }
            TextView text = (TextView) buttonItem
                    .findViewById(R.id.lottery_top_txt);
            if (icon != null) {
                text.setText(BUTTON_TEXTS[i]);
            }
            // Weight 1 shares the row's width equally among the three buttons.
            menuLayout.addView(buttonItem, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // Every button starts disabled; save and clear wait for enableButtons, and show waits
            // for the saved-row check below or for enableShow.
            buttonItem.setEnabled(false);
            if (i == 0) {
                saveButton = buttonItem;
            }
            if (i == 1) {
                clearButton = buttonItem;
            }
            if (i == 2) {
                showButton = buttonItem;
            }
        }
        // 初始化时检查保存数量, 查看按钮是否可用.
        if (lottery != null) {
            // Counts saved rows for this lottery on a background thread and enables show if there
            // are any.
            SaveCheckTask task = new SaveCheckTask(this, lottery);
            task.execute();
        }
    }

    public final void checkSavedState() {
        // Like the constructor's check, but the task reads owner.lottery when it runs, so it
        // follows a lottery changed after construction.
        SaveStateTask task = new SaveStateTask(this);
        task.execute();
    }
    
    public final void setPickView(View container) {
        // Replaces whatever the number area held before and fills it in both directions; does
        // nothing if the base layout has no number area.
        if (numberContainer != null) {
            numberContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            numberContainer.addView(container, params);
        }
    }

    public final void setListener(PickListener cb) {
        this.listener = cb;
    }

    /**
     * 重置界面.
     */
    public abstract void reset();

    /**
     * Returns the pick, not the displayed lottery, so it is null before the first pick.
     */
    public final Lottery getLottery() {
        return pickedLottery;
    }
    
    /**
     * 启用保存与清除按钮. 通常在选择号码之后使用.
     */
    protected final void enableButtons() {
        saveButton.setEnabled(true);
        clearButton.setEnabled(true);
    }

    /**
     * 禁用保存与清除按钮. 通常在重置时使用.
     */
    protected final void disableButtons() {
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    /**
     * 启用查看按钮并重置界面.
     */
    public final void enableShow() {
        // reset is left to subclasses; both subclasses here also disable save and clear in it and
        // empty the pick.
        showButton.setEnabled(true);
        reset();
    }

}
