/*
 * Whenever dialog 1 is dismissed, removes it from the outer list's managed dialogs, so each later
 * showDialog(1) creates it anew rather than showing the cached one.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class ConcernedProductDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 外部类引用。
     */
    final ConcernedProductList outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    ConcernedProductDismissListener(final ConcernedProductList outer) {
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
