/*
 * Handles the register screen's next button. With no session it goes straight to the login screen.
 * With a session it shows dialog 1 and leaves the screen where it is.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

import cn.ixreren.android.client.AppUtils;

/**
 * 注册界面表单提交监听器。
 * 
 */
final class UserRegisterNextListener implements View.OnClickListener {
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
    UserRegisterNextListener(final UserRegister outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // 尚未登录，跳入登录页面
        if (AppUtils.session == null) {
            outer.goToLogin();
        } else {
            // 已经登录，显示提示对话框
            outer.showDialog(1);
        }
    }

}
