/*
 * Registration screen that collects username, password twice, email, mobile and a captcha, checks
 * them locally in a fixed order, then sends them through InquiryBase's fetch and onResult cycle.
 * submitRegister fills requestParams and calls startInquiry; fetch appends those parameters to the
 * register endpoint and returns the response lines. onResult reads the first line and posts
 * message 65 or 67 to the handler, and handleExtraMessage turns it into toasts and field shakes.
 * requestParams is the only state shared by submitRegister and fetch, so it must be filled before
 * the inquiry runs.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.CaptchaGenerator;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

public class UserRegister extends InquiryBase
{

    public UserRegister()
    {
        // Starts empty, so a fetch before any submit sends no parameters instead of failing on
        // null.
        requestParams = new StringBuilder();
    }

    @Override
    public final void handleExtraMessage(Message msg)
    {
        // The code is read before the switch; it is null for message 65 and for 67 when the server
        // line had no second token.
        String errorCode = msg.getData().getString("params_error_code");
        switch (msg.what)
        {
        case 65:
            AppUtils.showToastRes(this, R.string.register_succ);
            AppUtils.reset();
            break;

        case 67:
        {
            String target = null;
            // A bare failure carries no codes
            String errorcodes[] = errorCode == null ? new String[0] : StringUtils.splitByChar(errorCode, '^');
            int index = AppUtils.indexOfFailedField(errorcodes);
            // Index 0 is the username, 3 the email and 4 the mobile; any other index leaves target
            // null, so the toast shows only the generic failure text.
            switch (index)
            {
            case 0:
                target = (new StringBuilder(String.valueOf(getString(R.string.txt_username_label)))).append(AppUtils.getHttpErrorMessage(this, errorcodes[index])).toString();
                AppUtils.shakeView(this, usernameInput);
                break;

            case 3:
                target = (new StringBuilder(String.valueOf(getString(R.string.user_email)))).append(AppUtils.getHttpErrorMessage(this, errorcodes[index])).toString();
                AppUtils.shakeView(this, emailInput);
                break;

            case 4:
                target = (new StringBuilder(String.valueOf(getString(R.string.user_mobile)))).append(AppUtils.getHttpErrorMessage(this, errorcodes[index])).toString();
                AppUtils.shakeView(this, mobileInput);
                break;

            default:
                break;
            }
            // The message is the failure text alone, or failure text, "-", the field label and its
            // error message when a field was matched.
            AppUtils.showToast(this, (new StringBuilder(String.valueOf(getString(R.string.register_failed)))).append(target != null ? (new StringBuilder("-")).append(target).toString() : "").toString());
            break;
        }

        default:
            break;
        }
        // The base handler runs for every message, after the registration-specific handling.
        super.handleExtraMessage(msg);
    }

    @Override
    protected final void onResult(String lines[])
    {
        // Only the first line counts, and only its first space-separated token: "true" in any case
        // posts 65, and "false" posts 67 with the second token as the code. For example, "false
        // 0^3" sends code "0^3". Any other token posts nothing.
        if (lines != null && lines.length > 0)
        {
            String parts[] = StringUtils.splitByChar(lines[0], ' ');
            if (parts != null)
                if ("true".equalsIgnoreCase(parts[0]))
                    handler.sendEmptyMessage(65);
                else
                if ("false".equalsIgnoreCase(parts[0]))
                {
                    Message errMsg = handler.obtainMessage();
                    errMsg.what = 67;
                    Bundle bundle = new Bundle();
                    // A missing second token sends null, which handleExtraMessage turns into an
                    // empty code array.
                    bundle.putString("params_error_code", parts.length > 1 ? parts[1] : null);
                    errMsg.setData(bundle);
                    handler.sendMessage(errMsg);
                    return;
                }
        }
    }

    @Override
    protected final String[] fetch()
        throws InquiryException, UnsupportedEncodingException
    {
        // The values were already escaped with Uri.encode in submitRegister, so they are appended
        // after "?" as they are.
        String urlString = (new StringBuilder("http://m.client.example/Member/MemberRegister.aspx?")).append(requestParams.toString()).toString();
        InquiryResponse response = new InquiryResponse(urlString, (byte)0);
        return response.getLines();
    }

    protected final void submitRegister()
    {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String cpass = checkPasswordInput.getText().toString();
        String email = emailInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String checkNumber = checkNumberInput.getText().toString();
        // Checks run in this order and stop at the first failure, which gets a toast and a shake
        // on the offending field; parameters are built only when every check passes.
        if (!AppUtils.isValidPasswordLength(username))
        {
            AppUtils.showToast(this, AppUtils.formatLengthHint(this, R.string.input_user_name));
            AppUtils.shakeView(this, usernameInput);
        } else
        if (!AppUtils.isValidPasswordLength(password))
        {
            AppUtils.showToast(this, AppUtils.formatLengthRange(this, R.string.input_user_pass_0));
            AppUtils.shakeView(this, passwordInput);
        } else
        if (!AppUtils.isValidPasswordLength(cpass))
        {
            AppUtils.showToast(this, AppUtils.formatLengthRange(this, R.string.input_user_pass_0));
            AppUtils.shakeView(this, checkPasswordInput);
        } else
        if (!password.equals(cpass))
        {
            AppUtils.showToastRes(this, R.string.password_not_match);
            AppUtils.shakeView(this, checkPasswordInput);
        } else
        if (TextUtils.isEmpty(email))
        {
            AppUtils.showToastRes(this, R.string.input_email);
            AppUtils.shakeView(this, emailInput);
        } else
        if (!AppUtils.isEmail(email))
        {
            AppUtils.showToastRes(this, R.string.input_email_error);
            AppUtils.shakeView(this, emailInput);
        } else
        if (TextUtils.isEmpty(mobile))
        {
            AppUtils.showToastRes(this, R.string.input_mobile);
            AppUtils.shakeView(this, mobileInput);
        } else
        if (!AppUtils.isPhoneNumber(mobile))
        {
            AppUtils.showToastRes(this, R.string.input_mobile_error);
            AppUtils.shakeView(this, mobileInput);
        } else
        if (TextUtils.isEmpty(checkNumber))
        {
            AppUtils.showToastRes(this, R.string.input_check_number);
            AppUtils.shakeView(this, checkNumberInput);
        } else
        if (!checkNumber.equals(CaptchaGenerator.getCode()))
        {
            AppUtils.showToastRes(this, R.string.txt_wrong_check_number);
            AppUtils.shakeView(this, checkNumberInput);
        } else
        {
            // Rebuilt from scratch on each submit so a second attempt does not append to the
            // first.
            requestParams = new StringBuilder();
            // Uri.encode escapes reserved characters, so a value like "a&b" becomes "a%26b" and
            // cannot split into another parameter.
            requestParams.append("MemberLoginName=").append(Uri.encode(username));
            requestParams.append("&PassWord=").append(Uri.encode(password));
            requestParams.append("&RepeatPassword=").append(Uri.encode(cpass));
            requestParams.append("&Email=").append(Uri.encode(email));
            requestParams.append("&Mobile=").append(Uri.encode(mobile));
            AppUtils.debugLog("MemberLoginName=" + username);
            startInquiry();
            return;
        }
    }

    protected final void goToLogin()
    {
        Intent intent = new Intent(this, UserLogin.class);
        intent.setAction("android.intent.action.VIEW");
        // Opens login under "tab_user_account_manager", reusing the tab index this screen was
        // opened with, or -1 when its intent had none.
        ActivityNavigator.push("tab_user_account_manager", getIntent().getIntExtra("switch_tab_index", -1), intent);
    }

    @Override
    public final void onRefresh()
    {
        // After the base refresh handling, this screen leaves.
        super.onRefresh();
        onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.debugLog("UserRegister onCreate");
        setTitle(R.string.register);
        setWaitingEnabled(true);
        super.setMainView((ScrollView)inflater.inflate(R.layout.layout_user_register, null));
        usernameInput = (EditText)findViewById(R.id.txt_username);
        passwordInput = (EditText)findViewById(R.id.txt_passwrod);
        checkPasswordInput = (EditText)findViewById(R.id.txt_check_passwrod);
        emailInput = (EditText)findViewById(R.id.txt_email);
        mobileInput = (EditText)findViewById(R.id.txt_mobile);
        checkNumberInput = (EditText)findViewById(R.id.txt_check_number);
        checkNumberImage = (ImageView)findViewById(R.id.img_check_number);
        // The captcha image is optional in the layout; when present it shows the current captcha
        // and gets a click listener.
        if (checkNumberImage != null)
        {
            checkNumberImage.setImageBitmap(AppUtils.getCaptchaBitmap());
            checkNumberImage.setOnClickListener(new UserRegisterCaptchaListener(this));
        }
        // Username and both password fields get length hints, while email and mobile keep their
        // layout hints.
        usernameInput.setHint(AppUtils.formatLengthHint(this, R.string.input_user_name));
        passwordInput.setHint(AppUtils.formatLengthHint(this, R.string.input_user_pass_0));
        checkPasswordInput.setHint(AppUtils.formatLengthHint(this, R.string.input_user_pass_0));
        // Debug builds prefill the form
        if (AppUtils.debugEnabled)
        {
            usernameInput.setText("ceshi2");
            passwordInput.setText("YOUR_PASSWORD");
            checkPasswordInput.setText(passwordInput.getText());
            emailInput.setText("tester@mail.example");
            mobileInput.setText("13800000000");
            // The captcha field is filled with the current code, so the captcha check passes.
            checkNumberInput.setText(CaptchaGenerator.getCode());
        }
        // Listeners are attached by id, and a layout without either button simply leaves that
        // action unbound.
        Button btn = (Button)findViewById(R.id.btn_login);
        if (btn != null)
            btn.setOnClickListener(new UserRegisterNextListener(this));
        btn = (Button)findViewById(R.id.btn_register);
        if (btn != null)
            btn.setOnClickListener(new UserRegisterResetListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The dialog is created before the switch, so for ids handed to super it is built and then
        // discarded.
        BaseAlertDialog dialog = DialogFactory.createDialog(getParent(), id);
        switch (id)
        {
        default:
            return super.onCreateDialog(id);

        case 1:
            // Only id 1 gets a message and a confirming button here, handled by
            // UserRegisterConfirmDialogListener.
            dialog.setMessage("\u5F53\u524D\u5DF2\u7ECF\u767B\u5F55\uFF0C\u662F\u5426\u6CE8\u9500\u540E\u91CD\u65B0\u767B\u5F55");
            dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.btn_ok), new UserRegisterConfirmDialogListener(this));
            break;
        }
        // Every dialog returned from here gets a cancel button and the same dismiss listener.
        dialog.setCancelButton(R.string.btn_cancel);
        dialog.setOnDismissListener(new UserRegisterDismissListener(this));
        return dialog;
    }

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText checkPasswordInput;
    private EditText emailInput;
    private EditText mobileInput;
    private EditText checkNumberInput;
    /**
     * Package-private, unlike the inputs, so other classes in this package can reach it.
     */
    ImageView checkNumberImage;
    /**
     * Query string written by submitRegister and read by fetch.
     */
    private StringBuilder requestParams;
}
