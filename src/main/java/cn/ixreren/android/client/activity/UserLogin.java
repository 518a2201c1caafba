/*
 * Signs a member in with a username and password, then opens the screen chosen by the launching
 * intent. submitLogin checks the inputs and, when the check-number row is showing, the captcha. It
 * then builds loginParams with an MD5 of the password and starts an inquiry. fetch sends
 * loginParams, and onResult parses the reply and posts message 1 on success or 2 on failure.
 * handleExtraMessage then navigates or shows the error. Session and account values from a
 * successful reply are stored in AppUtils for the rest of the client.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.CaptchaGenerator;
import cn.ixreren.android.client.util.Md5Hasher;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 用户登陆
 */
public class UserLogin extends InquiryBase
{		
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText checkNumberInput;
	ImageView checkImage;
	LinearLayout checkLayout;
	
	private Button loginButton;
	
	/**
	 * Built by submitLogin and read by fetch, so submitLogin must run before any inquiry starts.
	 */
	private StringBuilder loginParams;
	
	/**
	 * Read from the "go_activity_index" extra and used after sign-in to pick the target screen; -1
	 * means go back instead.
	 */
	private int targetIndex = -1;
	
	/**
	 * Incremented on every failed sign-in.
	 */
	int failCount;
	
	// shows the check number row with a fresh image
	static void showCheckNumber(UserLogin login)
	{
		if(login.checkLayout != null)
		{
			login.checkLayout.setVisibility(View.VISIBLE);
			if(login.checkImage != null)
			{
				login.checkImage.setImageBitmap(AppUtils.getCaptchaBitmap());
			}
		}
	}
	
	private void fillTestAccount()
	{
		// Runs only in debug builds, both on create and on every resume, so in debug it replaces
		// whatever the user typed.
		if(AppUtils.debugEnabled)
		{
		   usernameInput.setText("demo_user1");
		   passwordInput.setText("TEST_PASSWORD_1");
		   
		   usernameInput.setText("demo_user2");
		   passwordInput.setText("TEST_PASSWORD_2");
		   
		   usernameInput.setText("demo_user3");
		   passwordInput.setText("TEST_PASSWORD_3");
		}
	}
	
	@Override
	protected final void handleExtraMessage(Message message) {
		Bundle bundle=message.getData();
    	String errorCode=bundle.getString("params_error_code");
    	Intent intent = null;
    	
    	boolean clearViewStack = false;
    	
    	switch(message.what)
    	{
    		case 1:
    			
    			Intent preIntent = this.getIntent();
    			if(preIntent != null)
    			{
    				preIntent.getIntExtra("switch_tab_index", -1);
    				
    				clearViewStack = preIntent.getBooleanExtra("clear_view_stack", false);
    				
    				// The new intent copies every extra from the intent that opened the login
    				// screen, so the target screen gets the same parameters.
    				intent = new Intent();
    				
    				Bundle orgBundle = preIntent.getExtras();
    				if(orgBundle != null)
    				{
    					intent.putExtras(orgBundle);
    				}
    			}else{
    				
    				intent = new Intent();
    			}
    			  			
    			String tag = null;
    			
    			int index = -1;

    			AppUtils.debugLog(" after login wheretogo = "+this.targetIndex);
    			
    			// Maps the target index to a tab tag, tab index and screen. For example, 16 opens
    			// RechargeMain under "tab_user_centre" with index 2. Any unlisted value goes back
    			// and returns before anything is pushed.
    			switch(this.targetIndex)
    			{
    				case 0:
        				
	        			tag = "tab_product";
		    			index = 0;

						intent.setClass(this, BuyPageMain.class);    						
					
						break;
					case 1:
				
						tag = "tab_user_centre";
						index = 1;

						intent.setClass(this, UserCentre.class);    						
					
        				break;
        			case 2:
        				
	        			tag = "tab_user_account_manager";
	        			index = 2;

	        			intent.setClass(this, UserAccount.class);					
	        			   
						break;
					case 16:
	        			tag = "tab_user_centre";
	        			index = 2;
	        			
	        			intent.setClass(this, RechargeMain.class);
	        			      
        				break;
    				case 6:

    					tag = "tab_feedback";
	        			index = 6;

	        			intent.setClass(this, FeedBack.class);	
    					
    					break;
    				default:
    					
    					this.onBack();
    				
    					return;
    			}
	    			
				// When the launching intent asked for it, the navigator's stack is cleared before
				// the target is pushed.
				if(clearViewStack)
				{
					ActivityNavigator.clearAll();
				}
				
				ActivityNavigator.push(tag, index, intent);
    				
    			break;
	    			
    		case 2:
    			
    			failCount++;
    			String err=null;
    			// a bare failure carries no codes
    			String[] codes=errorCode==null?new String[0]:StringUtils.splitByChar(errorCode, '^');
    			int i=AppUtils.indexOfFailedField(codes);
    			
    			switch(i){
    			case 0:
    				err=getString(R.string.txt_username_label)+AppUtils.getHttpErrorMessage(UserLogin.this, codes[i]);
    				break;
    			case 1:
    				
    				err=getString(R.string.txt_userpassword_label)+AppUtils.getHttpErrorMessage(UserLogin.this, codes[i]);
    				break;
    			default:
    				err=null;
    					
    					}    			
    			AppUtils.showToast(UserLogin.this, getString(R.string.login_error)+(err==null?"":"-"+err));
    			// After the toast, dialog 2 shows the login error.
    			showDialog(2);
    			break;
    		default:
    			break;
    	}
	}	
	
	@Override
	protected final void onResult(String[] lines)
	{	
		if(lines==null){
			return;
		}
		if(lines.length>0)
		{
			String[] fields = null;
			String line = lines[0];
			
			String[] parts = StringUtils.splitByChar(line, ' ');
			
			if(parts != null)
			{
				// A success line looks like "true a^b^c^d": the four '^'-separated fields become
				// the account name, member name, default member name and session, in that order.
				if("true".equalsIgnoreCase(parts[0]))
				{
					fields = StringUtils.splitByChar(parts[1], '^');
					
					AppUtils.accountName = fields[0];
			        AppUtils.memberName=fields[1];
			        AppUtils.defaultMemberName=fields[2];
			        AppUtils.session=fields[3];
				    
				    handler.sendEmptyMessage(1);
				    
				    // Only in debug builds are the typed credentials kept in AppUtils.
				    if(AppUtils.debugEnabled)
				    {
					    AppUtils.lastUserName = usernameInput.getText().toString();
					    AppUtils.lastPassword = passwordInput.getText().toString();
				    }
				}
				else
				{
					Message message = handler.obtainMessage();
				
	    			message.what=2;
	    			Bundle bundle=new Bundle();
	    			// A reply with no second token gives a null error code, which
	    			// handleExtraMessage turns into an empty code list.
	    			bundle.putString("params_error_code", parts.length>1?parts[1]:null);
	    			message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		}
		return;
	}
	
	@Override
	protected final String[] fetch() throws InquiryException,UnsupportedEncodingException  {
		String url = "http://m.service.example/Member/Login.aspx?"+this.loginParams.toString();
		
		response = new InquiryResponse(url, (byte) 0);
		
		String[] lines = response.getLines();
		return lines;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.login);
		
		setWaitingEnabled(true);
		
		ScrollView main=(ScrollView)inflater.inflate(R.layout.layout_user_login, null);
		super.setMainView(main); 
        
		usernameInput = (EditText)findViewById(R.id.txt_username);
		passwordInput = (EditText)findViewById(R.id.txt_passwrod);
		checkLayout=(LinearLayout) findViewById(R.id.check_number);
		checkImage=(ImageView) findViewById(R.id.img_check_number);
		// Tapping the check image is handled by UserLoginCaptchaListener.
		checkImage.setOnClickListener(new UserLoginCaptchaListener(this));
		checkNumberInput=(EditText) findViewById(R.id.txt_check_number);
		fillTestAccount();
		
		loginButton = (Button)findViewById(R.id.btn_login);
		if(loginButton != null)
		{
		   loginButton.setOnClickListener(new UserLoginSubmitListener(this));
		}
		
		Button btn=(Button) findViewById(R.id.btn_register);
		if(btn!=null){
			btn.setOnClickListener(new UserLoginResetListener(this));
		}
		
		Intent it = this.getIntent();
		if(it != null)
		{
			// With no extra the index stays -1, so a successful login just goes back.
			this.targetIndex = it.getIntExtra("go_activity_index", -1);
		}
		AppUtils.debugLog("onCreate login where to go = "+this.targetIndex);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent makes the sign-in step read this intent's extras rather than
		// the first intent's.
		setIntent(intent);
		
		if(intent != null)
		{
			this.targetIndex = intent.getIntExtra("go_activity_index", -1);
		}
		AppUtils.debugLog("onNewIntent login where to go = "+this.targetIndex);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		BaseAlertDialog d = DialogFactory.createDialog(this.getParent(), id);
		
		// If the factory returns no dialog, or the id is not 2, the superclass builds the dialog.
		if (d != null) {
			switch (id) {
			case 2:
				d.setTitle(R.string.txt_login_error);
			    d.setButton(DialogInterface.BUTTON2, getString(R.string.btn_ok), new UserLoginOkDialogListener(this));
			     
			    d.setOnCancelListener(new UserLoginCancelDialogListener(this));
			    return d;
			default:
				break;
			}
		}
		dlg = super.onCreateDialog(id);
		return dlg;
		
	}
	
	protected final void submitLogin()
	{
		//verify input number first
		
		String username = usernameInput.getText().toString();
		
		String password = passwordInput.getText().toString();
		
		// Checks run in order: empty username, empty password, then the check number. Each failure
		// shows a toast and shakes the field at fault, and no request is sent.
		if(username.length()==0)
		{
			AppUtils.showToastRes(UserLogin.this, R.string.txt_no_input);
			
            AppUtils.shakeView(this, usernameInput);
		}else if(password.length() == 0)
		{
			AppUtils.showToastRes(UserLogin.this, R.string.txt_no_input);
			
			AppUtils.shakeView(this, passwordInput);
		}
		else{
			// The check number is compared only while its row is visible, using an exact,
			// case-sensitive string match against CaptchaGenerator's current code.
			if(checkLayout.getVisibility()==View.VISIBLE&&!checkNumberInput.getText().toString().equals(CaptchaGenerator.getCode())){
				AppUtils.showToastRes(UserLogin.this, R.string.txt_wrong_check_number);
	            AppUtils.shakeView(this, checkNumberInput);
				
			}else{
				loginParams = new StringBuilder();
				loginParams.append("MemberLoginName=").append(username);

				loginParams.append("&PassWord=").append(Md5Hasher.md5(password));
				
				this.startInquiry();
			}
		}
	}
	
	protected final void goToRegister()
	{
		Intent intent = new Intent(this, UserRegister.class);
        intent.setAction(Intent.ACTION_VIEW);
        
        // The register screen is pushed under the same tab index the login screen was opened with,
        // or -1 if there was none.
        ActivityNavigator.push("tab_register",
        					   this.getIntent().getIntExtra("switch_tab_index", -1),
        					   intent);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		fillTestAccount();	
	}
	
	@Override
	public final void onRefresh() {
		super.onRefresh();
		
		// A refresh on this screen goes back instead of reloading.
		this.onBack();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		AppUtils.debugLog("User Login ondestroy");
		
	}
	
}
