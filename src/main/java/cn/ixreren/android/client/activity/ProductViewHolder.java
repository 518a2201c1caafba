package cn.ixreren.android.client.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图快速切换缓存类。
 * 
 */
final class ProductViewHolder {
    /**
     * 产品类型图标。
     */
    ImageView typeIcon;
    /**
     * 产品名称。
     */
    TextView nameView;
    /**
     * 产品价格。
     */
    TextView priceView;
    /**
     * 产品价格类型。
     */
    TextView priceTypeView;
    /**
     * 产品关注按钮。
     */
    Button followButton;
    /**
     * 产品购买按钮。
     */
    Button buyButton;
}
