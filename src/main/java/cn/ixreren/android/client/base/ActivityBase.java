/*
 * Base screen that onCreate builds from the shared main layout, finding the content container,
 * title, refresh button and waiting overlay that subclasses fill through setMainView, setTitleText
 * and setRefreshListener. Overlay changes go as messages to an ActivityHandler on the main thread.
 * The back key goes to onBack and then ActivityNavigator, and dialog IDs are built in
 * onCreateDialog.
 */
package cn.ixreren.android.client.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.TableStore;

import java.util.List;

public abstract class ActivityBase extends BaseActivity {

	private RelativeLayout mainView;
	public LayoutInflater inflater;
	public Handler handler;
	private TextView titleView;
	private Button refreshButton;
	View waitingView;
	private boolean waitingEnabled;

	/**
	 * Creates loadCount Lottery rows tagged with tableSaveKey, fills them from the table
	 * "table_save" plus the key, and appends them in order. A count of 3 with key 7 reads three
	 * rows from table_save7. A count of 0 or less leaves lotteryList unchanged.
	 */
	public static void loadLotteries(int loadCount, int tableSaveKey, List lotteryList) {
		if (loadCount > 0) {
			Lottery[] lotteries = new Lottery[loadCount];
			for (int i = 0; i < lotteries.length; i++) {
				lotteries[i] = new Lottery(tableSaveKey);
			}

			TableStore.loadRows("table_save" + tableSaveKey, lotteries);
			for (Lottery lottery : lotteries) {
				lotteryList.add(lottery);
			}
		}
	}

	/**
	 * Sets the refresh listener and shows the refresh button.
	 */
	public final void setRefreshListener(View.OnClickListener listener) {
		// If onCreate found no button or the listener is null, nothing changes and the button
		// keeps its layout visibility.
		if (refreshButton != null && listener != null) {
			refreshButton.setOnClickListener(listener);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	protected void handleExtraMessage(Message msg) {
	}

	/**
	 * The setMainView function places the child activity view in the main container.
	 */
	public final void setMainView(View view) {
		// Replaces any earlier content and fills the container. This does
		// nothing before onCreate has found the container.
		if (mainView != null) {
			mainView.removeAllViews();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mainView.addView(view, layoutParams);
		}
	}

	/**
	 * The setTitleText function sets the title of the child activity.
	 * 
	 * @param title
	 *            The title.
	 */
	public final void setTitleText(final String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public final void setWaitingEnabled(boolean visible) {
		// Off by default, and while it is off, showWaiting and hideWaiting do nothing.
		waitingEnabled = visible;
	}

	/**
	 * The onReady callback; derived classes can override it.
	 */
	public void onReady() {
	}

	/**
	 * The onBack callback.
	 */
	public void onBack() {
		AppUtils.debugLog("---back in activitybase -->> " + ActivityNavigator.getStackSize());
		ActivityNavigator.back();
	}

	/**
	 * The onRefresh callback.
	 */
	public void onRefresh() {
	}

	public final void showWaiting() {
		if (waitingEnabled) {
			// 256 makes waitingView visible on the handler's thread, and the handler exists only
			// after onCreate.
			handler.sendEmptyMessage(256);
		}
	}

	public final void hideWaiting() {
		if (waitingEnabled) {
			handler.sendEmptyMessage(257);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first because BaseActivity requests the no-title window feature
		// there, and that has to happen before setContentView.
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(ActivityBase.this);
		setContentView(R.layout.main);
		mainView = (RelativeLayout) findViewById(R.id.main_view);
		waitingView = findViewById(R.id.layout_waiting);
		titleView = (TextView) findViewById(R.id.title_main);
		refreshButton = (Button) findViewById(R.id.btn_fresh);
		// Built on the main thread, so messages sent from any thread are handled there.
		handler = new ActivityHandler(this);
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		switch (dialogId) {
		// 258 gives the WaitingDialog, and all other IDs, including 24 from ActivityHandler, are
		// built by DialogFactory.
		case 258:
			dialog = new WaitingDialog(this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new ActivityDismissListener(this));
			dialog.setOnShowListener(new ActivityShowListener(this));
			break;
		default:
			dialog = DialogFactory.createDialog(this, dialogId);
			if (dialog == null) {
				dialog = super.onCreateDialog(dialogId);
			}
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.debugLog("---this-->" + this + ", key back.");
			onBack();
			// Returning true consumes the key, so the platform's default back handling does not
			// run.
			return true;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
		titleView.setVisibility(View.VISIBLE);
	}

}
