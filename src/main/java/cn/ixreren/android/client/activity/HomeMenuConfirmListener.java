package cn.ixreren.android.client.activity;

import android.content.DialogInterface;

import cn.ixreren.android.client.base.BaseAlertDialog;

final class HomeMenuConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    HomeMenuConfirmListener(HomeMenu homemenu, BaseAlertDialog dialog)
    {
        menu = homemenu;
        dialog1 = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        menu.openUpdateUrl();
        dialog1.dismiss();
    }

    final HomeMenu menu;
    private final BaseAlertDialog dialog1;
}
