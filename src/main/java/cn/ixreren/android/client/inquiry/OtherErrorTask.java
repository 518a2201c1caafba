/*
 * Runnable that InquiryTask.run posts to the UI thread for an InquiryException with an unlisted
 * code; it shows the error_other toast.
 */
package cn.ixreren.android.client.inquiry;

import android.app.Activity;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;

final class OtherErrorTask
  implements Runnable
{
  private final Activity activity;

  OtherErrorTask(InquiryTask task, Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AppUtils.showToastRes(this.activity, R.string.error_other);
  }
}
