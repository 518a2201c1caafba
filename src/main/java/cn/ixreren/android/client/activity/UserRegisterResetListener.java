package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 注册界面重置监听器。
 * 
 */
final class UserRegisterResetListener implements View.OnClickListener {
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
    UserRegisterResetListener(final UserRegister outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // Checking and sending the form is left to the outer activity's submitRegister method; no fields are cleared here.
        outer.submitRegister();
    }

}
