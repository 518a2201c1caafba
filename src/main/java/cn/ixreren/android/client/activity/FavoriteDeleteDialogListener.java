/*
 * Handles the delete confirmation on the Favorite screen. It closes the dialog, then passes the
 * Lottery at outer.selectedPosition to Favorite.deleteLottery.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.data.Lottery;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class FavoriteDeleteDialogListener implements DialogInterface.OnClickListener {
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
    FavoriteDeleteDialogListener(final Favorite outer,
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
        // selectedPosition must still index into outer.lotteries. A value outside the list makes
        // get throw.
        Lottery tempLottery = (Lottery) outer.lotteries.get(outer.selectedPosition);
        Favorite.deleteLottery(outer, tempLottery);
    }
}
