/*
 * Tapping the captcha image on the login screen replaces outer.checkImage with the bitmap returned
 * by AppUtils.getCaptchaBitmap, so the user can get another picture.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

import cn.ixreren.android.client.AppUtils;

/**
 * 用户登录图片验证码处理类。
 * 
 */
final class UserLoginCaptchaListener implements View.OnClickListener {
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
    UserLoginCaptchaListener(final UserLogin outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        outer.checkImage.setImageBitmap(AppUtils.getCaptchaBitmap());
    }

}
