/*
 * Feeds the followed-products list from the outer ConcernedProductList. The row count comes from
 * list.products. Each row shows a product name and a cancel button whose listener remembers that
 * row's position. Rows alternate between two backgrounds, and row views are recycled through a
 * holder stored in each view's tag.
 */
package cn.ixreren.android.client.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.ConcernedProductData;

/**
 * 关注产品的适配器。
 */
final class ConcernedProductAdapter extends BaseAdapter {
    /**
     * 外部类。
     */
    final ConcernedProductList list;

    /**
     * 构造方法。
     * 
     * @param list
     *            外部类。
     */
    ConcernedProductAdapter(final ConcernedProductList list) {
        this.list = list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null product list gives an empty list view instead of an exception.
        return (list.products == null) ? 0 : list.products.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(final int position) {
        // Rows are addressed only by position; no item object or row id is exposed through these
        // methods.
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
        View view = convertView;
        ConcernedProductViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder saved in its tag
        // lets later binds skip the findViewById lookups.
        if (view == null) {
            view = list.inflater.inflate(
                    R.layout.classic_layout_follow_history_item, null);
            holder = new ConcernedProductViewHolder();

            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            holder.cancelButton = (Button) view.findViewById(R.id.btn_quxiao);
            view.setTag(holder);
        } else {
            holder = (ConcernedProductViewHolder) view.getTag();
        }

        if (list.products != null) {
            ConcernedProductData product = (ConcernedProductData) list.products
                    .get(position);

            // The row's name text is the product's productName.
            holder.nameView.setText(product.productName);
            // A new listener is attached on every bind, because a recycled row may now stand for a
            // different position.
            holder.cancelButton
                    .setOnClickListener(new ConcernedProductCancelListener(
                            this, position));
        }

        // 偶数行和奇数行交替改变背景
        if (position % 2 == 0) {
            // Example: rows 0 and 2 get live_item_1, and rows 1 and 3 get live_item_2. The
            // background is set on every bind so recycled rows always match their new position.
            view.setBackgroundResource(R.drawable.live_item_1);
        } else {
            view.setBackgroundResource(R.drawable.live_item_2);
        }
        return view;
    }

}
