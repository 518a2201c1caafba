/*
 * Runnable that InquiryBase.run posts to the UI thread for an InquiryException with code 5; it
 * shows the error_net toast.
 */
package cn.ixreren.android.client.inquiry;

import android.app.Activity;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;

final class BaseNetErrorTask
  implements Runnable
{
  private final Activity activity;

  BaseNetErrorTask(InquiryBase inquiry, Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AppUtils.showToastRes(this.activity, R.string.error_net);
  }
}
