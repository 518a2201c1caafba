/*
 * When the login message dialog is cancelled and outer.failCount is above 2, asks UserLogin to
 * show the check-number input. For example, a count of 3 triggers it, while a count of 2 or less
 * does nothing.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class UserLoginCancelDialogListener implements DialogInterface.OnCancelListener {
    /**
     * 外部类引用。
     */
    final UserLogin outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    UserLoginCancelDialogListener(final UserLogin outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // 失败次数超过2次时交由外部类处理
        if (outer.failCount > 2) {
            UserLogin.showCheckNumber(outer);
        }
    }

}
