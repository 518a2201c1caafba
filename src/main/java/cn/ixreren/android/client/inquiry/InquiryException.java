/*
 * Checked exception carrying an integer code that InquiryBase and InquiryTask use to pick which
 * error toast to show.
 */
package cn.ixreren.android.client.inquiry;

public final class InquiryException extends Exception
{
  private int code;

  public InquiryException(int code)
  {
    this.code = code;
  }

  public final int getCode()
  {
    return this.code;
  }
}
