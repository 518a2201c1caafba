package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 用户登录表单重置监听器。
 * 
 */
final class UserLoginResetListener implements View.OnClickListener {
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
    UserLoginResetListener(final UserLogin outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // Opening the register screen is left to the outer activity's goToRegister method; this listener holds no form state.
        outer.goToRegister();
    }

}
