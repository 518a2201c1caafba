/*
 * Toggles a league button on the ChooseLeague screen and keeps outer.selectedCount in step with
 * it. The selection is held either as a single choice, in exponent mode without reuse, or as the
 * growing outer.selectedButtons list. The reselect button, and in exponent mode the submit button,
 * is then enabled only while the count is above zero.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 用户点击“选择联赛”按钮时进行检测和调整的回调类。
 * 
 */
final class ChooseLeagueClickListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ChooseLeague outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    ChooseLeagueClickListener(final ChooseLeague outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View bSource) {
        Button clickedButton;
        try {
            // A view that is not a Button makes the cast throw. The exception is logged and the
            // click is ignored.
            clickedButton = (Button) bSource;
            if (clickedButton == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 如果按钮没有禁用，那么需要改变被点击按钮的状态
        if (clickedButton.isEnabled()) {
            clickedButton.setSelected(!clickedButton.isSelected());
        }
        // Example: with two buttons selected, turning a third on gives a count of 3, and turning
        // one off gives 1.
        if (clickedButton.isSelected()) {
            // 更新选中按钮的数量
            outer.selectedCount++;
        } else {
            // 更新选中按钮的数量
            outer.selectedCount--;
        }
        // In exponent mode without reuse only the clicked button may stay selected;
        // selectedButtons is left untouched on this path, and each button deselected here counts
        // down.
        if (outer.exponentMode && !outer.reuseSelection) {
            // 不保留之前的选择，那么需要清空之前所有选中状态
            for (Button b : (List<Button>) outer.allButtons) {
                // 如果当前按钮已经被选中，而且不是触发事件的按钮，那么取消其选中状态
                if (b.isSelected() && b != clickedButton) {
                    // Example in single-choice mode: A is on and the count is 1. Clicking B turns
                    // it on and the count becomes 2. This loop then clears A, and the count
                    // returns to 1.
                    b.setSelected(false);
                    outer.selectedCount--;
                }
            }
        } else if (clickedButton.isSelected()) {
            // 选中的按钮存入缓存
            outer.selectedButtons.add(clickedButton);
        } else {
            // List.remove returns false for a button that is not in the list. Any exception the
            // list throws is logged and then ignored.
            try {
                // 没选中则从中移除
                outer.selectedButtons.remove(clickedButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 有选中的按钮时启用重选按钮，否则禁用
        outer.rewriteButton.setEnabled(outer.selectedCount > 0);
        // 如果是指数模式，有选中的按钮时启用提交按钮
        if (outer.exponentMode) {
            // Outside exponent mode the submit button keeps whatever enabled state it already had.
            outer.submitButton.setEnabled(outer.selectedCount > 0);
        }
    }

}
