/*
 * Runs one inquiry on a worker thread for a given ActivityBase, like InquiryBase but as a separate
 * object rather than an activity subclass. start shows the activity's waiting indicator and starts
 * a thread on run, which passes the subclass's fetch result to onResult on that thread. An
 * InquiryException becomes an error toast posted through the activity's runOnUiThread, and
 * hideWaiting runs after every outcome. onCancel sets the cancelled flag and interrupts the
 * worker; only that flag decides whether results and errors are reported.
 */
package cn.ixreren.android.client.inquiry;

import android.app.Activity;
import android.content.DialogInterface;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.base.ActivityBase;

import java.io.UnsupportedEncodingException;

public abstract class InquiryTask
  implements DialogInterface.OnCancelListener, Runnable
{
  private volatile boolean cancelled = false;
  private boolean active = true;
  /**
   * Replaced by each start; onCancel interrupts only the latest worker.
   */
  private Thread worker = null;
  protected ActivityBase activity;

  public InquiryTask(ActivityBase activity)
  {
    this.activity = activity;
  }

  protected abstract void onResult(String[] lines);

  protected abstract String[] fetch()
    throws InquiryException, UnsupportedEncodingException;

  public final void start()
  {
    // The flag is cleared before the thread starts, so a cancel from an earlier run does not
    // suppress this one.
    this.cancelled = false;
    this.activity.showWaiting();
    this.worker = new Thread(this);
    this.worker.start();
    AppUtils.debugLog(">>>>start inquiry");
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.cancelled = true;
    if (this.worker != null)
      try
      {
        this.worker.interrupt();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  @Override
  public void run()
  {
    try
    {
      String[] lines = fetch();
      // A cancelled run drops its lines but still hides the waiting indicator in finally.
      if (!this.cancelled)
        onResult(lines);
    }
    catch (InquiryException ex)
    {
      if (!this.cancelled)
      {
        Activity target = this.activity;
        switch (ex.getCode())
        {
        case 1:
          target.runOnUiThread(new DataErrorTask(this, target));
          break;
        case 3:
          target.runOnUiThread(new LicenceErrorTask(this, target));
          break;
        case 5:
          target.runOnUiThread(new NetErrorTask(this, target));
          break;
        default:
          target.runOnUiThread(new OtherErrorTask(this, target));
          break;
        }
      }
    }
    catch (Exception e)
    {
      // Any other exception is only printed and shows no toast.
      e.printStackTrace();
    }
    finally
    {
      // Called from the worker thread after every outcome, cancelled or not.
      this.activity.hideWaiting();
    }
  }
}
