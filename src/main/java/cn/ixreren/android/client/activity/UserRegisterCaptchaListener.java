/*
 * Tapping the captcha image on the register screen replaces outer.checkNumberImage with the bitmap
 * returned by AppUtils.getCaptchaBitmap, so the user can get another picture.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

import cn.ixreren.android.client.AppUtils;

/**
 * 注册界面图形验证码监听器。
 * 
 */
final class UserRegisterCaptchaListener implements View.OnClickListener {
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
    UserRegisterCaptchaListener(final UserRegister outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        outer.checkNumberImage.setImageBitmap(AppUtils.getCaptchaBitmap());
    }

}
