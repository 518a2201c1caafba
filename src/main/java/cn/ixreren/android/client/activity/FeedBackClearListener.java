/*
 * Clears the feedback text box on click by writing an empty string into the FeedBack activity's
 * feedbackInput field.
 */
package cn.ixreren.android.client.activity;

import android.view.View;

final class FeedBackClearListener
    implements android.view.View.OnClickListener
{

    FeedBackClearListener(FeedBack feedback)
    {
        feedBack = feedback;
    }

    @Override
    public final void onClick(View v)
    {
        feedBack.feedbackInput.setText("");
    }

    final FeedBack feedBack;
}
