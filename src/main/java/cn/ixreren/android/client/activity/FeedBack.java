/*
 * Lets the user type feedback text and submit it to a server. InquiryBase drives the request: it
 * calls fetch to build and send it and onResult to read the reply, and the handler's
 * handleExtraMessage shows the outcome. fetch returns null when the trimmed input is empty, so
 * nothing is sent. A reply whose first space-separated token is "true" posts message 65, which
 * shows a success toast and leaves through onBack. Pressing Back while text remains shows dialog
 * 22 instead of leaving.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 用户反馈
public class FeedBack extends InquiryBase {

  EditText feedbackInput;
  Button submitButton, rewriteButton;

  // 获取用户的输入信息
  final String getInput() {
    // The text is trimmed because fetch sends this value and onKeyDown tests it, so input made
    // only of spaces counts as empty.
    String s = feedbackInput.getText().toString();
    if (s != null) {
      return s.trim();
    }
    return s;
  }

  @Override
  protected final void handleExtraMessage(Message msg) {
    switch (msg.what) {
      case 65:
        AppUtils.showToastRes(this, R.string.feed_back_succ);
        onBack();
        break;

      case 67:
        AppUtils.showToastRes(this, R.string.feed_back_failed);
        break;
    }
    super.handleExtraMessage(msg);
  }

  @Override
  // 处理反馈结果
  protected final void onResult(String[] lines) {
    if (lines == null || lines.length <= 0) {
      return;
    }
    // Only the first reply line is read. For example, "True ok" splits to ["True", "ok"] and
    // matches, since the comparison ignores case.
    String[] split = StringUtils.splitByChar(lines[0], ' ');
    if (split == null) {
      return;
    }
    if ("true".equalsIgnoreCase(split[0])) {
      handler.sendEmptyMessage(65);
    } else {
      // Any reply not starting with true is handed whole to the base class's dispatchResult; no
      // toast is shown from this method.
      super.dispatchResult(lines[0]);
    }
  }

  @Override
  // 提交反馈内容
  protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
    String content = getInput();
    if (StringUtils.isEmpty(content)) {
      return null;
    }
    // The text is URL-encoded as UTF-8 so that spaces and non-ASCII characters survive in the
    // query string. The session and account name are appended as they are.
    InquiryResponse response =
        new InquiryResponse("http://m.lottery.example/Member/MemberFeedback.aspx?GUID="
            + AppUtils.session + "&MemberId=" + AppUtils.accountName + "&Text="
            + URLEncoder.encode(content, "UTF-8"), "UTF-8");
    return response.getLines();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.feed_back);
    setWaitingEnabled(true);
    ScrollView layout =
        (ScrollView) inflater.inflate(R.layout.layout_feedback, null);
    super.setMainView(layout);

    // 设置监听器
    feedbackInput = (EditText) findViewById(R.id.txt_feedback);
    if (feedbackInput != null) {
      feedbackInput.setSelection(0);
    }
    feedbackInput.addTextChangedListener(new FeedBackTextWatcher(this));

    submitButton = (Button) findViewById(R.id.btn_submit);
    if (submitButton != null) {
      // Both buttons start disabled, and each listener is given this activity. onNewIntent later
      // sets them by whether it received input text.
      submitButton.setEnabled(false);
      submitButton.setOnClickListener(new FeedBackSubmitListener(this));
    }
    rewriteButton = (Button) findViewById(R.id.btn_rewrite);
    if (rewriteButton != null) {
      rewriteButton.setEnabled(false);
      rewriteButton.setOnClickListener(new FeedBackClearListener(this));
    }
    AppUtils.debugLog("feed back onCreate");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (feedbackInput != null && !StringUtils.isEmpty(getInput())) {
          showDialog(22);
          return true;
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppUtils.debugLog("feedback :: onNewIntent" + intent.getStringExtra("input"));
    if (intent != null) {
      String s = intent.getStringExtra("input");
      AppUtils.debugLog(">>input text: " + s);
      if (!TextUtils.isEmpty(s)) {
        // A non-empty "input" extra refills the box and enables both buttons. A missing or empty
        // extra clears the box and disables both.
        feedbackInput.setText(s);
        submitButton.setEnabled(true);
        rewriteButton.setEnabled(true);
        return;
      }
    }
    feedbackInput.setText("");
    submitButton.setEnabled(false);
    rewriteButton.setEnabled(false);
  }

}
