/*
 * Switches the league screen to score type 2 and has it prepare a new request. The type is
 * assigned first so that prepareRequest reads the new value.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

/**
 * 用户选择第二类数据的回调类。
 * 
 */
final class ChooseLeagueTabTwoListener implements View.OnClickListener {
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
    ChooseLeagueTabTwoListener(final ChooseLeague outer) {
        this.outer = outer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        outer.scoreType = 2;
        outer.prepareRequest();
    }

}
