/*
 * Routes a tap on one of the pick view's bottom buttons to the owner's PickListener, chosen by the
 * button index fixed at construction: 0 calls onSave, 1 onClear and 2 onShow. With no listener
 * set, a tap does nothing.
 */
package cn.ixreren.android.client.view;

import android.view.View;

final class BottomButtonClickListener implements android.view.View.OnClickListener {
    private final int index;
    final PickViewBase owner;
    BottomButtonClickListener(PickViewBase owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void onClick(View view) {
        // The index must follow the order in which PickViewBase builds its buttons, since that
        // same index picks the button's icon and text there.
        switch (index) {
        case 0:
            if (owner.listener != null) {
                owner.listener.onSave();
            }
            break;
        case 1:
            if (owner.listener != null) {
                owner.listener.onClear();
            }
            break;
        case 2:
            if (owner.listener != null) {
                owner.listener.onShow();
            }
        default:
            break;
        }
    }
}
