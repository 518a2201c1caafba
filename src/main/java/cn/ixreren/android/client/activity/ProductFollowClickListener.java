/*
 * Handles the follow button for one product row. It marks request type 3 and the selected product
 * on the BuyPageMain page. Without a session it opens login with the same intent extras as a buy.
 * With a session it sends the follow inquiry at once, with no dialog.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.data.ProductData;

/**
 * 关注按钮处理类。
 * 
 */
final class ProductFollowClickListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ProductListAdapter outer;

    /**
     * 要关注的产品数据。
     */
    private final ProductData product;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     * @param product
     *            关注的产品数据
     */
    ProductFollowClickListener(final ProductListAdapter outer,
            final ProductData product) {
        this.outer = outer;
        this.product = product;
    }

    @Override
    public final void onClick(final View v) {
        // Type 3 tells a follow apart from a buy, which is type 2, in the same outer fields that
        // the login intent copies.
        outer.outer.requestType = 3;
        // 所关注的产品数据设置给外部类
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
            // The product and request type go out under the same keys a buy uses, so the login
            // screen receives them the same way for both.
            BuyPageMain.openLogin(outer.outer, intent);
        } else {
            // 直接发送关注请求
            outer.outer.startInquiry();
        }
    }
}
