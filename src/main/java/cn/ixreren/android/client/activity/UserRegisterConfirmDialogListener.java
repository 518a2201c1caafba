/*
 * On confirm, drops the current session by setting AppUtils.session to null, opens login through
 * goToLogin, and then closes the dialog. The session is cleared before goToLogin runs, so the
 * login screen starts with no user signed in.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class UserRegisterConfirmDialogListener implements DialogInterface.OnClickListener {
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
    UserRegisterConfirmDialogListener(final UserRegister outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 清除当前登录用户
        AppUtils.session = null;
        // 进入用户登录页面
        outer.goToLogin();
        dialog.dismiss();
    }

}
