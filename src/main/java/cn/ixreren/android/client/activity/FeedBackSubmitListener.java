/*
 * Handles the feedback submit button. Empty input shows dialog 21 and stops. When there is no
 * session, the user is sent to the login screen with the typed text attached; with a session, the
 * FeedBack inquiry starts directly. AppUtils.session is read at click time, so the choice follows
 * the current login state.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.navigation.ActivityNavigator;

final class FeedBackSubmitListener
    implements android.view.View.OnClickListener
{

    FeedBackSubmitListener(FeedBack feedback)
    {
        feedBack = feedback;
    }

    @Override
    public final void onClick(View v)
    {
        String input = feedBack.getInput();
        if (TextUtils.isEmpty(input))
        {
            feedBack.showDialog(21);
            return;
        }
        // Not logged in: go to the login page, carrying the typed feedback along
        if (AppUtils.session == null)
        {
            Intent intent = new Intent();
            intent.setClass(feedBack, UserLogin.class);
            // Copies the extras of the intent that opened FeedBack so the login screen gets the
            // same parameters; "input" is added afterwards, so it replaces any earlier extra of
            // that name.
            Intent switchIntent = feedBack.getIntent();
            if (switchIntent != null)
            {
                Bundle ext = switchIntent.getExtras();
                if (ext != null)
                    intent.putExtras(ext);
            }
            intent.putExtra("input", input);
            ActivityNavigator.push("tab_login", 6, intent);
        } else
        {
            feedBack.startInquiry();
            return;
        }
    }

    final FeedBack feedBack;
}
