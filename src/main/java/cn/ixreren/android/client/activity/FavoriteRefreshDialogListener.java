package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class FavoriteRefreshDialogListener implements DialogInterface.OnClickListener {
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
    FavoriteRefreshDialogListener(final Favorite outer,
            final BaseAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface di, final int which) {
        dialog.dismiss();
        // The dialog is closed before deleteAllLotteries starts, so the delete-all runs with no
        // confirmation dialog on screen.
        Favorite.deleteAllLotteries(outer);
    }
}
