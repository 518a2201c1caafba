/*
 * When dialog 1 is cancelled, removes it from the outer list's managed dialogs, so the next
 * showDialog(1) builds a fresh dialog instead of reusing the old one.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class ConcernedProductCancelDialogListener implements DialogInterface.OnCancelListener {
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
    ConcernedProductCancelDialogListener(final ConcernedProductList outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        outer.removeDialog(1);
    }

}
