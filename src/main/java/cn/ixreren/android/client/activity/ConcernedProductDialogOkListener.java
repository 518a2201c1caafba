package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

/**
 * 模态对话框按钮动作处理类。
 * 
 */
final class ConcernedProductDialogOkListener implements DialogInterface.OnClickListener {
    /**
     * 外部类引用。
     */
    final ConcernedProductList outer;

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
    ConcernedProductDialogOkListener(final ConcernedProductList outer,
            final BaseAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface di, final int which) {
        // cancelFollowProduct runs before the dialog closes; selectedIndex still holds the row chosen by
        // its cancel button at this point.
        ConcernedProductList.cancelFollowProduct(outer);
        dialog.dismiss();
    }

}
