/*
 * Runnable that InquiryTask.run posts to the UI thread for an InquiryException with code 1; it
 * shows the error_data toast.
 */
package cn.ixreren.android.client.inquiry;

import android.app.Activity;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;

final class DataErrorTask
  implements Runnable
{
  private final Activity activity;

  DataErrorTask(InquiryTask task, Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AppUtils.showToastRes(this.activity, R.string.error_data);
  }
}
