/*
 * Supplies rows for BuyPageMain's product list. outer.currentIndex picks which list in
 * outer.listData is counted and shown, and which entry of iconResIds every row uses as its icon.
 * Each row shows a product's name, price, price type and follow state, and gets buy and follow
 * listeners bound to that product. Row views are recycled through a ProductViewHolder kept in the
 * view's tag.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.ProductData;

/**
 * 产品列表适配器。
 * 
 */
final class ProductListAdapter extends BaseAdapter {
    /**
     * 外部类，提供产品数据。
     */
    final BuyPageMain outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    ProductListAdapter(final BuyPageMain outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // 当前类别的产品数量
        return (outer.listData[outer.currentIndex] != null)
                ? outer.listData[outer.currentIndex].size()
                : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(final int position) {
        // Rows are addressed only by position; getItem and getItemId carry no data.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        ProductViewHolder holder;
        View itemLayout = convertView;

        // A layout is inflated only when no recycled view is offered. All six child lookups happen
        // once here and are kept in the holder.
        if (itemLayout == null) {
            itemLayout = outer.inflater.inflate(
                    R.layout.layout_product_item, null);
            holder = new ProductViewHolder();
            // 各控件的引用
            holder.typeIcon = (ImageView) itemLayout
                    .findViewById(R.id.item_type);
            holder.nameView = (TextView) itemLayout
                    .findViewById(R.id.item_name);
            holder.priceView = (TextView) itemLayout
                    .findViewById(R.id.item_price);
            holder.priceTypeView = (TextView) itemLayout
                    .findViewById(R.id.price_type);
            holder.buyButton = (Button) itemLayout
                    .findViewById(R.id.item_buy);
            holder.followButton = (Button) itemLayout
                    .findViewById(R.id.item_follow);

            itemLayout.setTag(holder);
        } else {
            holder = (ProductViewHolder) itemLayout.getTag();
        }
        // 产品数据
        if (outer.listData[outer.currentIndex] != null
                && position < outer.listData[outer.currentIndex].size()) {
            // A null list, or a position at or past the current list's size, leaves the row
            // unbound instead of throwing.
            ProductData product = (ProductData) outer.listData[outer.currentIndex]
                    .get(position);
            // A null entry skips binding entirely. For an entry that is present, the listeners
            // below are rebuilt on each bind, so a recycled row's buttons act on the product it
            // now shows.
            if (product != null) {
                // 产品图标
                holder.typeIcon
                        .setImageResource(BuyPageMain.iconResIds[outer.currentIndex]);
                // 产品名称
                holder.nameView.setText(product.productName);
                // 产品价格
                holder.priceView.setText(product.price + "");
                // monthly picks the price label: true shows the monthly text, false the single
                // text.
                if (product.monthly) {
                    holder.priceTypeView.setText(R.string.price_monthly);
                } else {
                    holder.priceTypeView.setText(R.string.price_single);
                }
                // 是否已经关注
                if (product.isFollowed()) {
                    // Both branches set the text and the enabled state, because a recycled row may
                    // still carry the other state. A followed product gets the already-followed
                    // text and a disabled button.
                    holder.followButton.setText(R.string.txt_already_follow);
                    holder.followButton.setEnabled(false);
                } else {
                    holder.followButton.setText(R.string.txt_follow);
                    holder.followButton.setEnabled(true);
                }
                // 购买
                holder.buyButton.setOnClickListener(new ProductBuyClickListener(
                        this, product));
                // 关注
                holder.followButton
                        .setOnClickListener(new ProductFollowClickListener(
                                this, product));
            }
        }

        return itemLayout;
    }

}
