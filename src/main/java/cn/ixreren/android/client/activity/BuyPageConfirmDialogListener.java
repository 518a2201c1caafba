/*
 * Handles the confirm button of a buy dialog on BuyPageMain by starting the outer page's inquiry
 * and then closing the dialog passed in at construction.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

/**
 * 模态对话框按钮动作处理类。
 * 
 */
final class BuyPageConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * 外部类引用。
     */
    final BuyPageMain outer;

    /**
     * 对话框引用，用于在操作完成后关闭对话框。
     */
    private final BaseAlertDialog dialog;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     * @param dialog
     *            对话框
     */
    BuyPageConfirmDialogListener(final BuyPageMain outer,
            final BaseAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface di, final int which) {
        // startInquiry runs while the dialog is still on screen; dismiss comes only after it
        // returns.
        outer.startInquiry();
        dialog.dismiss();
    }

}
