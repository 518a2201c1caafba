/*
 * Whenever dialog 1 on the register screen is dismissed, removes it from the managed dialogs, so
 * the next showDialog(1) creates a new instance.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class UserRegisterDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 外部类引用。
     */
    final UserRegister outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    UserRegisterDismissListener(final UserRegister outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        outer.removeDialog(1);
    }
}
