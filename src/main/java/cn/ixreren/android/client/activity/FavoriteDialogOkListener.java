/*
 * Handles the dialog button on the Favorite screen. It shows dialog 4 if the favorites list is
 * empty, then dismisses this dialog, just as the cancel path does.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class FavoriteDialogOkListener implements DialogInterface.OnClickListener {
    /**
     * 外部类引用。
     */
    final Favorite outer;

    /**
     * 对话框。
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
    FavoriteDialogOkListener(final Favorite outer,
            final BaseAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface di, final int which) {
        // 列表为空时显示无数据对话框
        if (outer.lotteries.size() == 0) {
            outer.showDialog(4);
        }
        // Dismissal happens whether or not dialog 4 was shown, so on an empty list dialog 4 is the
        // one left on screen.
        dialog.dismiss();
    }
}
