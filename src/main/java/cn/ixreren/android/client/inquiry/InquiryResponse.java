/*
 * Performs an HTTP request when it is constructed and parses the text reply: the first line is a
 * status, the second line holds a code and an optional sub code, and the remaining lines become
 * the payload. A bad status throws code 1 and a failed fetch throws code 5, which the inquiry
 * runners show as the data and net error toasts. requestBinary instead keeps the raw bytes of a
 * second request. The getters return -1 and null for whatever was never parsed.
 */
package cn.ixreren.android.client.inquiry;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;
import cn.ixreren.android.client.net.HttpFetcher;

import java.io.UnsupportedEncodingException;

public final class InquiryResponse
{
  private byte[] binaryData;
  private String[] lines = null;
  private int subCode = -1;
  private int code = -1;
  private String title = "";
  private String message = "";

  public InquiryResponse()
  {
  }

  public InquiryResponse(String url)
    throws InquiryException, UnsupportedEncodingException
  {
    // Uses a GET request and UTF-8.
    this(url, "UTF-8", 1);
  }

  public InquiryResponse(String url, byte post)
    throws InquiryException, UnsupportedEncodingException
  {
    // Any byte passed here selects a POST request with UTF-8.
    this(url, "UTF-8", 2);
  }

  public InquiryResponse(String url, String charset)
    throws InquiryException, UnsupportedEncodingException
  {
    this(url, charset, 1);
  }

  // method 2 sends a POST request, anything else a GET request
  private InquiryResponse(String url, String charset, int method)
    throws InquiryException, UnsupportedEncodingException
  {
    HttpFetcher fetcher;
    if (method == 2)
      fetcher = new HttpFetcher(url, "POST");
    else
      fetcher = new HttpFetcher(url, "GET");
    fetcher.resetRetry();
    AppUtils.debugLog("---start get data from:\n" + url);
    byte[] data = fetcher.fetch();
    // A 404 leaves the response empty, with code -1, sub code -1 and lines null. Any other status
    // with no data throws.
    if (data == null)
    {
      switch (fetcher.getStatusCode())
      {
      case 404:
        break;
      default:
        AppUtils.logError("Inquiry error: " + fetcher.getStatusCode() + ", " + url);
        throw new InquiryException(5);
      }
    }
    else
    {
      // A null charset decodes with the platform default.
      String[] allLines = StringUtils.splitLines(charset != null ? new String(data, charset) : new String(data));
      if (allLines.length == 0)
        throw new InquiryException(5);
      AppUtils.debugLog("szLines.length=" + allLines.length);
      // The first line is the status and must start with "00"
      String status = allLines[0];
      // A null status line is let through.
      if ((status != null) && (!status.startsWith("00")))
        throw new InquiryException(1);
      if (allLines.length > 1)
      {
        // The second line holds the code and an optional sub code; the rest is the payload
        String[] codes = StringUtils.splitByChar(allLines[1].trim(), ' ');
        // Any count other than one or two leaves both codes at -1.
        if (codes.length == 1)
        {
          this.code = StringUtils.parseInt(codes[0]);
        }
        else if (codes.length == 2)
        {
          this.code = StringUtils.parseInt(codes[0]);
          this.subCode = StringUtils.parseInt(codes[1]);
        }
        // The payload skips the first two lines: a reply of 5 lines gives 3 payload lines. A reply
        // with only a status line leaves lines null.
        this.lines = new String[allLines.length - 2];
        for (int i = 0; i < this.lines.length; i++)
          this.lines[i] = allLines[i + 2];
      }
    }
  }

  /**
   * Replaces any earlier binary data and throws code 5 when the fetch returns nothing.
   */
  public final void requestBinary(String url)
    throws InquiryException
  {
    HttpFetcher fetcher = new HttpFetcher(url);
    fetcher.resetRetry();
    AppUtils.debugLog("---requestBinary --start get data from:\n" + url);
    this.binaryData = fetcher.fetch();
    if (this.binaryData == null)
      throw new InquiryException(5);
  }

  public final byte[] getBinary()
  {
    return this.binaryData;
  }

  public final int getSubCode()
  {
    return this.subCode;
  }

  public final int getCode()
  {
    return this.code;
  }

  public final String[] getLines()
  {
    return this.lines;
  }
}
