/*
 * Makes the company buttons of a ChooseCompany screen act as a single choice. A click toggles the
 * button if it is enabled. When the button ends up selected, it becomes outer.selectedButton and
 * every other button in outer.buttons is cleared. The league chooser is then opened.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 选择公司按钮的点击监听器，保证同时只有一个按钮被选中。
 * 
 */
final class ChooseCompanyClickListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ChooseCompany outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    ChooseCompanyClickListener(final ChooseCompany outer) {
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
        // 如果被点击的按钮被选中了，那么需要将其余按钮状态复位
        if (clickedButton.isSelected()) {
            outer.selectedButton = clickedButton;
            // Buttons are compared by reference, so only the instance that was clicked keeps its
            // selected state.
            for (Button b : (List<Button>) outer.buttons) {
                // 忽略被点击的按钮
                if (b != clickedButton) {
                    // 其余按钮复位
                    b.setSelected(false);
                }
            }
        }

        // The league chooser opens on every click, even when a disabled button left the selection
        // unchanged.
        ChooseCompany.openLeagues(outer);
    }
}
