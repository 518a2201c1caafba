/*
 * Activity base that runs one inquiry away from the UI thread. startInquiry shows the waiting
 * indicator and starts a thread on this object's run, which calls the subclass's fetch and passes
 * the lines to onResult. An InquiryException from fetch is turned into an error toast posted with
 * runOnUiThread, chosen by its code. Going back or cancelling the waiting dialog sets the
 * cancelled flag and interrupts the worker, so its outcome is dropped. dispatchResult turns a
 * space-separated true/false reply into a handler message.
 */
package cn.ixreren.android.client.inquiry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

public abstract class InquiryBase extends ActivityBase
  implements DialogInterface.OnCancelListener, Runnable
{
  protected InquiryResponse response;
  /**
   * Written on the UI thread and read by the worker, so it is volatile.
   */
  private volatile boolean cancelled = false;
  private boolean active = true;
  /**
   * Holds the most recent worker. run compares against it to tell a replaced worker from the
   * current one.
   */
  private volatile Thread worker = null;

  /**
   * The flag is set before the interrupt, so a worker that finishes right after the interrupt
   * already sees it.
   */
  private void cancel()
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

  /**
   * Called on the worker thread, not the UI thread.
   */
  protected abstract void onResult(String[] lines);

  protected abstract String[] fetch()
    throws InquiryException, UnsupportedEncodingException;

  /**
   * For a reply such as "true a^b", the message gets what 69 and params_error_code ["a","b"]. With
   * "false", what is 68. The message is sent through the activity's handler, so it is handled on
   * that handler's thread.
   */
  protected final void dispatchResult(String result)
  {
    if (result != null)
    {
      String[] parts = StringUtils.splitByChar(result, ' ');
      if (parts != null)
      {
        Message message = this.handler.obtainMessage();
        Bundle bundle = new Bundle();
        String[] errorCodes = StringUtils.splitByChar(parts[1], '^');
        bundle.putStringArray("params_error_code", errorCodes);
        message.setData(bundle);
        if ("false".equalsIgnoreCase(parts[0]))
          message.what = 68;
        else if ("true".equalsIgnoreCase(parts[0]))
          message.what = 69;
        this.handler.sendMessage(message);
      }
    }
  }

  protected void onFailed()
  {
  }

  @Override
  public void onBack()
  {
    super.onBack();
    cancel();
  }

  public final void startInquiry()
  {
    // The flag is cleared before the new worker starts, so a cancel from an earlier inquiry does
    // not suppress this one.
    this.cancelled = false;
    showWaiting();
    this.worker = new Thread(this);
    this.worker.start();
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    cancel();
  }

  /**
   * Results and errors are reported only when not cancelled and by the latest worker, so a worker
   * that a newer startInquiry replaced drops its own. hideWaiting runs in every case, from the
   * worker thread.
   */
  @Override
  public void run()
  {
    try
    {
      String[] lines = fetch();
      if (!this.cancelled && this.worker == Thread.currentThread())
        onResult(lines);
    }
    catch (InquiryException ex)
    {
      ex.printStackTrace();
      if (!this.cancelled && this.worker == Thread.currentThread())
      {
        switch (ex.getCode())
        {
        case 1:
          runOnUiThread(new BaseDataErrorTask(this, this));
          break;
        case 3:
          runOnUiThread(new BaseLicenceErrorTask(this, this));
          break;
        case 5:
          runOnUiThread(new BaseNetErrorTask(this, this));
          break;
        default:
          runOnUiThread(new BaseOtherErrorTask(this, this));
          break;
        }
        // Runs on the worker thread right after the toast is posted, so it can run before the
        // toast appears.
        onFailed();
      }
    }
    catch (Exception e)
    {
      // Any other exception is only printed: no toast and no onFailed.
      e.printStackTrace();
    }
    finally
    {
      hideWaiting();
    }
  }
}
