/*
 * On the login dialog's button, asks UserLogin to show the check-number input once outer.failCount
 * is above 2, for example at 3. At 2 or less the click changes nothing here.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class UserLoginOkDialogListener implements DialogInterface.OnClickListener {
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
    UserLoginOkDialogListener(final UserLogin outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 失败次数超过2次时交由外部类处理
        if (outer.failCount > 2) {
            UserLogin.showCheckNumber(outer);
        }
    }

}
