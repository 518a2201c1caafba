/*
 * Submits the login form by calling the outer screen's submitLogin. All the work happens there,
 * and this listener keeps no state of its own.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 用户登录表单提交监听器。
 * 
 */
final class UserLoginSubmitListener implements View.OnClickListener {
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
    UserLoginSubmitListener(final UserLogin outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        outer.submitLogin();
    }

}
