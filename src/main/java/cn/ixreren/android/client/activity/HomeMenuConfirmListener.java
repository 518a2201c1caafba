/*
 * Positive-button handler for a HomeMenu alert: it asks the menu to open its update URL, then
 * dismisses the BaseAlertDialog given at construction rather than the DialogInterface argument.
 */
package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class HomeMenuConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    HomeMenuConfirmListener(HomeMenu homeMenu, BaseAlertDialog alertDialog)
    {
        menu = homeMenu;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        menu.openUpdateUrl();
        alertDialog.dismiss();
    }

    final HomeMenu menu;
    private final BaseAlertDialog alertDialog;
}
