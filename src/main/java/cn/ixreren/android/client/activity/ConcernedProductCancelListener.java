/*
 * Handles a row's cancel button. The row index is fixed at construction, so each bound row carries
 * its own index.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 取消按钮处理类。
 * 
 */
final class ConcernedProductCancelListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ConcernedProductAdapter adapter;

    /**
     * 数据索引。
     */
    private final int position;

    /**
     * 构造方法。
     * 
     * @param adapter
     *            外部类
     * @param position
     *            数据索引
     */
    ConcernedProductCancelListener(final ConcernedProductAdapter adapter,
            final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // selectedIndex is written before showDialog, so whatever handles dialog 1 finds the row
        // that was tapped.
        adapter.list.selectedIndex = position;
        adapter.list.showDialog(1);
    }
}
