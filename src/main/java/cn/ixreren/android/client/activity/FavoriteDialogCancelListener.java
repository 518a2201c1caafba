/*
 * When the dialog is cancelled with the back key or a touch outside it, shows dialog 4 if the
 * favorites list is now empty; otherwise nothing happens.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

/**
 * 模态对话框中按钮动作监听器实现。
 * 
 */
final class FavoriteDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 外部类引用。
     */
    final Favorite outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    FavoriteDialogCancelListener(final Favorite outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCancel(final DialogInterface di) {
        // 列表为空时显示无数据对话框
        if (outer.lotteries.size() == 0) {
            // Dialog 4 is shown only when the list holds no lotteries.
            outer.showDialog(4);
        }
    }

}
