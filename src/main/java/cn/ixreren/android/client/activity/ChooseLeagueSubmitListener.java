package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 用户点击重选时的回调类。
 * 
 */
final class ChooseLeagueSubmitListener implements View.OnClickListener {
    /**
     * 外部类引用。
     */
    final ChooseLeague outer;

    /**
     * 构造方法。
     * 
     * @param outer
     *            外部类
     */
    ChooseLeagueSubmitListener(final ChooseLeague outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // Reselect here only calls resetSelection on the outer activity; nothing else is sent from
        // this listener.
        outer.resetSelection();
    }

}
