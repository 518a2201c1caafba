/*
 * Caches a list row's root view and its icon so they need not be looked up again, and keeps the
 * owning BuyPageMain page.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * 视图快速索引类。
 * 
 */
final class BuyPageHolder {
    /**
     * 该对象对应的视图。
     */
    public View itemView;
    /**
     * 该对象对应的按钮图标。
     */
    public ImageView icon;

    /**
     * 外部类引用。
     */
    final BuyPageMain outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    BuyPageHolder(final BuyPageMain outer) {
        this.outer = outer;
    }
}
