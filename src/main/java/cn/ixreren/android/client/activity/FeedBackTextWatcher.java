/*
 * Keeps FeedBack's submit and rewrite buttons enabled only while the input holds text, updating
 * both after every edit; the other two watcher hooks do nothing.
 */
package cn.ixreren.android.client.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FeedBackTextWatcher
    implements TextWatcher
{

    FeedBackTextWatcher(FeedBack feedback)
    {
        feedBack = feedback;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Any non-empty text enables both buttons, even a single space.
        boolean buttonClickable = !TextUtils.isEmpty(s.toString());
        feedBack.submitButton.setEnabled(buttonClickable);
        feedBack.rewriteButton.setEnabled(buttonClickable);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final FeedBack feedBack;
}
