package cn.ixreren.android.client.activity;

import android.widget.Button;
import android.widget.TextView;

/**
 * 视图快速切换缓存类。
 * 
 */
final class ConcernedProductViewHolder {
    /**
     * 名字。
     */
    TextView nameView;
    /**
     * 取消按钮。
     */
    Button cancelButton;
}
