/*
 * Handles the buy button for one product row. It marks request type 2 and the selected product on
 * the BuyPageMain page. Without a session it opens login, putting the product, request type and
 * current category index in the intent. With a session it shows the buy dialog.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.data.ProductData;

/**
 * 购买按钮处理类。
 * 
 */
final class ProductBuyClickListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ProductListAdapter outer;

    /**
     * 要购买的产品数据。
     */
    private final ProductData product;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     * @param product
     *            要购买的产品数据
     */
    ProductBuyClickListener(final ProductListAdapter outer,
            final ProductData product) {
        this.outer = outer;
        this.product = product;
    }

    @Override
    public final void onClick(final View v) {
        // requestType and selectedProduct are set before either branch, so both the login path and
        // the dialog see this product.
        outer.outer.requestType = 2;
        // 所购买的产品数据设置给外部类
        outer.outer.selectedProduct = product;
        if (AppUtils.session == null) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("buy_product_data", product);
            intent.putExtras(b);
            intent.putExtra("buy_product_request_type",
                    outer.outer.requestType);
            // 传递当前类别索引
            intent.putExtra("last_index", outer.outer.currentIndex);
            BuyPageMain.openLogin(outer.outer, intent);
        } else {
            // 显示购买对话框 (built afresh, as its message names the product)
            outer.outer.removeDialog(1);
            // removeDialog discards the cached instance of dialog 1, so this showDialog has it
            // created again.
            outer.outer.showDialog(1);
        }
    }
}
