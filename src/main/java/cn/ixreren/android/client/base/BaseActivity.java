package cn.ixreren.android.client.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.WakeLockHelper;

/**
 * Common lifecycle for every screen: no window title, a wake lock held while resumed, and
 * analytics session calls only for activities with no parent activity.
 */
public class BaseActivity extends Activity {

	private Activity parentActivity;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape counts as portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppUtils.screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			AppUtils.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
		}
		AppUtils.logScreenInfo(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to run before any content is set. Subclasses call setContentView only after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppUtils.logScreenInfo(this);

		parentActivity = getParent();
		if (parentActivity == null) {
			com.umeng.session.SessionFacade.disable();
			com.umeng.session.SessionFacade.init(this);
		}
		AppUtils.enableStrictMode();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause and acquiring on resume holds the wake lock only while the screen is
		// in the foreground.
		WakeLockHelper.release();
		if (parentActivity == null) {
			com.umeng.session.SessionFacade.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WakeLockHelper.acquire(this);
		if (parentActivity == null) {
			com.umeng.session.SessionFacade.onResume(this);
		}
	}

}
