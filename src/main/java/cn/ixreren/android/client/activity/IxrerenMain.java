/*
 * Hosts the app's single activity group. It builds the bottom tab bar, hands the frame container
 * to ActivityNavigator, and sends every tab or menu request through switchActivity. switchActivity
 * picks a target activity and a navigator key, then pushes an intent. Two overlay menus, the more
 * menu and the root menu, appear either as managed dialogs 150 and 151 or as a shared PopupWindow,
 * depending on useDialogMenu; moreMenuShowing and rootMenuShowing record which one is open. The
 * back key goes through handleBack. The static instance and currentTabIndex expose the group and
 * the selected tab to other classes, and onCreate must run first because it sets both and
 * initialises the navigator.
 */
package cn.ixreren.android.client.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.base.ProcessUtil;
import cn.ixreren.android.client.base.WaitingDialog;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity，控制整体跳转，底部菜单，弹出菜单显示，关于投注等
 */
public class IxrerenMain extends ActivityGroup {
	/**
	 * Set in onCreate and never cleared here, so getInstance returns null until the first group
	 * has been created.
	 */
	private static IxrerenMain instance;
	// 为true时用Dialog显示菜单，否则用PopupWindow
	static boolean	useDialogMenu			= true;
	// 底部菜单资源列表
	private final static int[]	bottomMenuIcons	= { R.drawable.bottom_menu1, R.drawable.bottom_menu2, R.drawable.bottom_menu3,
			R.drawable.bottom_menu4	};

	// 底部菜单布局
	private LinearLayout bottomLayout;

	// 当前选中Tab
	public static int currentTabIndex = -1;

	// 弹出菜单按钮
	Button moreButton;
	// 更多菜单已经显示了
	boolean moreMenuShowing;
	// 弹出的菜单
	PopupWindow popupMenu;
	// 底部界面列表
	List tabViews = new ArrayList();

	// 首界面菜单单击事件
	AdapterView.OnItemClickListener rootMenuItemClickListener = new MainListItemClickListener(this);

	private Button backButton;
	protected LayoutInflater inflater;
	/**
	 * Flipped to true by toggleRootMenu and back to false by dismissRootMenu; handleBack reads it
	 * to decide whether back only closes the menu.
	 */
	protected boolean rootMenuShowing = false;
	/**
	 * Created in onCreate; both the dialog and the popup list of the root menu are bound to this
	 * one adapter.
	 */
	BaseAdapter rootMenuAdapter;

	// 需要登录处理
	private void goToLogin(Intent intent, final String key, int tab) {
		// The current activity's extras are copied in first, so any values the group was launched
		// with travel on to the login screen. The requested id is stored as go_activity_index, the
		// same extra onCreate reads to choose its starting screen; clear_view_stack is also set.
		intent.setClass(this, UserLogin.class);
		Intent currentIntent = getIntent();
		if (currentIntent != null) {
			Bundle bd = currentIntent.getExtras();
			if (bd != null) {
				intent.putExtras(bd);
			}
		}
		intent.putExtra("go_activity_index", tab);
		intent.putExtra("clear_view_stack", true);
		ActivityNavigator.push(key, tab, intent);
	}

	/**
	 * Used for both the more-menu dialog layout and the popup layout; each view is looked up and
	 * null-checked, so a layout lacking one of the three icons still binds the others.
	 */
	private void bindMoreMenuClicks(View dialogView) {
		if (dialogView != null) {
			ImageView img = (ImageView) dialogView.findViewById(R.id.bottom_menu_bifen);
			if (img != null) {
				img.setOnClickListener(new MainOrderShortcutListener(this));
			}
			img = (ImageView) dialogView.findViewById(R.id.bottom_menu_zhishu);
			if (img != null) {
				img.setOnClickListener(new MainRecordShortcutListener(this));
			}
			img = (ImageView) dialogView.findViewById(R.id.bottom_menu_kaijiang);
			if (img != null) {
				img.setOnClickListener(new MainTicketShortcutListener(this));
			}
		}
	}

	// 跳转到登录页面，登录后回到当前Tab
	void goLogin(Intent intent) {
		// Unlike goToLogin, this keeps the given or current intent without copying extras, and
		// records the selected tab as switch_tab_index rather than go_activity_index. With a null
		// argument it falls back to getIntent(), then to an empty Intent.
		AppUtils.debugLog("ActivityBase goLogin-->");
		if (intent == null) {
			intent = getIntent();
			if (intent == null) {
				intent = new Intent();
			}
		}
		intent.setClass(this, UserLogin.class);
		int tab = currentTabIndex;
		intent.putExtra("switch_tab_index", tab);
		ActivityNavigator.push("tab_login", tab, intent);
	}

	public static IxrerenMain getInstance() {
		return instance;
	}

	// 显示或隐藏首界面菜单
	void toggleRootMenu() {
		if (rootMenuShowing) {
			dismissRootMenu();
		} else {
			// notifyDataSetChanged makes the list rebind its rows from rootMenuAdapter just before
			// the menu becomes visible.
			rootMenuAdapter.notifyDataSetChanged();
			if (useDialogMenu) {
				showDialog(151);
			} else {
				// In popup mode the window is inflated once, kept in popupMenu, and only shown
				// again on later calls.
				if (popupMenu == null) {
					View rootMenuView = inflater.inflate(R.layout.layout_root_menu, null);
					ListView listView = (ListView) rootMenuView.findViewById(R.id.listview);
					listView.setAdapter(rootMenuAdapter);
					listView.setOnItemClickListener(rootMenuItemClickListener);
					popupMenu = new PopupWindow(rootMenuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					popupMenu.setOutsideTouchable(false);
				}
				popupMenu.showAsDropDown(moreButton);
				popupMenu.update();
			}
			rootMenuShowing = true;
		}
	}

	// 上传用户信息后退出程序
	void exitApp() {
		// The upload service is started before AppUtils is reset and the process is killed, so the
		// request goes out while this process still runs.
		startService(new Intent("cn.ixreren.android.client.action.UPLOAD_USERINFO"));
		AppUtils.reset();
		finish();
		ProcessUtil.killProcess(this, getPackageName());
	}

	/**
	 * Always returns true, so the caller treats back as handled. An open root menu is closed
	 * first. At the navigator root, exit dialog 152 is shown. Otherwise the top activity handles
	 * back itself, and if that lands on the root, backToHomePage resets the tab state.
	 */
	final boolean handleBack() {
		AppUtils.debugLog(" isShowRootMenu " + rootMenuShowing);
		if (rootMenuShowing) {
			dismissRootMenu();
		} else {
			AppUtils.debugLog("---back: -->> " + ActivityNavigator.getStackSize());
			if (ActivityNavigator.isAtRoot()) {
				// 已在根页面，提示退出
				showDialog(152);
			} else {
				ActivityNavigator.getTopActivity().onBack();
				if (ActivityNavigator.isAtRoot()) {
					// 回到根页面后恢复首页状态
					backToHomePage();
				}
			}
		}
		return true;
	}

	private void hideBottomBar() {
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * In popup mode this dismisses popupMenu, the same window the root menu uses.
	 */
	private void dismissMoreMenu() {
		if (useDialogMenu) {
			this.dismissDialog(150);
		} else {
			popupMenu.dismiss();
		}
		moreMenuShowing = false;
	}

	protected final void dismissRootMenu() {
		if (useDialogMenu) {
			this.dismissDialog(151);
		} else {
			popupMenu.dismiss();
		}
		rootMenuShowing = false;
	}

	// 更新底部Tab选择事件，
	public final void updateTabSelection(int id) {
		// The home menu id 20 hides the bar. Any other id, including -1, makes a hidden bar
		// visible again.
		if (id == 20) {
			// 首页菜单不显示底部栏
			hideBottomBar();
		} else {
			if (bottomLayout != null && bottomLayout.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		AppUtils.debugLog(">>UpdateMenu : " + id);
		// 其他功能共用第四个按钮。
		if (id == 3 || id == 7 || id == 18 || id == 17 || id == 19) {
			// Ids 3, 7, 17, 18 and 19 all highlight the fourth bottom item.
			id = 3;
		}
		// Views are matched by position in tabViews. Example: id 18 becomes 3, so only the view at
		// index 3 is selected; id -1 or 20 matches no index and clears every selection.
		int i = 0;
		for (Object obj : tabViews) {
			View v = (View) obj;
			if (v != null) {
				v.setSelected(id == i);
			}
			i++;
		}
	}

	// 根据id切换Activity
	public final void switchActivity(final Intent intent, final int id, int tabId) {
		// Only case 3 sets this to false, so toggling the more menu leaves the tab highlight
		// unchanged.
		boolean menuChanged = true;
		// Stored before the switch because the push at the end files the new screen under
		// currentTabIndex, not under id.
		currentTabIndex = tabId;
		AppUtils.debugLog(">>>>switchActivity id = " + id + ", tab=" + currentTabIndex);
		Intent itt = intent;
		if (itt == null) {
			itt = new Intent();
		}
		// key stays null whenever nothing should be pushed: case 3, unknown ids, and cases 7, 17
		// and 18 when their screen is already on top.
		String key = null;
		switch (id) {
		case 0:
			// Any other screen stack is cleared so the tab starts fresh. If BuyPageMain is already
			// on top, the stack is kept and a new entry is still pushed under the same key.
			if (!(ActivityNavigator.getTopActivity() instanceof BuyPageMain)) {
				ActivityNavigator.clearAll();
			}
			itt.setClass(this, BuyPageMain.class);
			key = "tab_product";
			break;
		case 16:
			itt.setClass(this, RechargeMain.class);
			key = "tab_charge";
			break;
		// Always goes to login, with 8 as the stored target; the early return skips the tab
		// highlight and the more-menu dismissal below.
		case 8:
			goToLogin(itt, "tab_login", id);
			return;
		case 1:
			// Without a session, login is shown instead, carrying id as the screen to open
			// afterwards.
			if (AppUtils.session == null) {
				goToLogin(itt, "tab_login", id);
				return;
			}
			if (!(ActivityNavigator.getTopActivity() instanceof UserCentre)) {
				ActivityNavigator.clearAll();
			}
			itt.setClass(this, UserCentre.class);
			key = "tab_user_centre";
			break;
		case 2:
			if (AppUtils.session == null) {
				goToLogin(itt, "tab_login", id);
				return;
			}
			if (!(ActivityNavigator.getTopActivity() instanceof UserAccount)) {
				ActivityNavigator.clearAll();
			}
			itt.setClass(this, UserAccount.class);
			key = "tab_user_account_manager";
			break;
		case 3:
			// 弹出更多菜单
			menuChanged = false;
			// A second press closes the more menu, so the same id toggles it.
			if (moreMenuShowing) {
				dismissMoreMenu();
			} else {
				if (useDialogMenu) {
					showDialog(150);
				} else {
					// Use PopwindowMenu
					if (popupMenu == null) {
						// init popupMenu.
						final View popMenuView = LayoutInflater.from(this).inflate(R.layout.layout_more_menu, null);
						bindMoreMenuClicks(popMenuView);
						popupMenu = new PopupWindow(popMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						popupMenu.setOutsideTouchable(false);
					}
					// The popup is centred on the window's decor view rather than anchored to a
					// button.
					popupMenu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				moreMenuShowing = true;
			}
			break;
		case 9:
			itt.setClass(this, UserRegister.class);
			key = "tab_register";
			break;
		case 6:
			if (AppUtils.session == null) {
				goToLogin(itt, "tab_login", id);
				return;
			}
			itt.setClass(this, FeedBack.class);
			key = "tab_feedback";
			break;
		case 5:
			itt.setClass(this, About.class);
			key = "tab_about";
			break;
		case 7:
			AppUtils.logWarn("IxrerenBaseGroup.top() " + ActivityNavigator.getTopActivity());
			// Unlike cases 0 to 2, the stack is unwound one back() at a time down to the root
			// rather than cleared. When LotteryHome is already on top nothing is pushed.
			if (!(ActivityNavigator.getTopActivity() instanceof LotteryHome)) {
				// 从根开始清理Stack，以便重新进入主界面
				while (!ActivityNavigator.isAtRoot()) {
					ActivityNavigator.back();
				}
				itt.setClass(this, LotteryHome.class);
				key = "tab_lottery_home";
			}
			break;
		case 20:
			itt.setClass(this, HomeMenu.class);
			key = "tab_homemenu";
			break;
		case 17:
			if (!(ActivityNavigator.getTopActivity() instanceof LiveScoreList)) {
				// 从根开始清理Stack，以便重新进入主界面
				while (!ActivityNavigator.isAtRoot()) {
					ActivityNavigator.back();
				}
				itt.setClass(this, ChooseLeague.class);
				// String.valueOf of a Class gives "class " plus its full name, so the key is the
				// prefix joined to that text.
				key = "live_score" + String.valueOf(ChooseLeague.class);
			}
			break;
		case 18:
			if (!(ActivityNavigator.getTopActivity() instanceof LiveExponentList)) {
				// 从根开始清理Stack，以便重新进入主界面
				while (!ActivityNavigator.isAtRoot()) {
					ActivityNavigator.back();
				}
				itt.setClass(this, ChooseCompany.class);
				key = "live_exponent" + String.valueOf(ChooseCompany.class);
			}
			break;
		default:
			break;
		}
		if (menuChanged) {
			// Highlights tabId, which may differ from id, e.g. onCreate can pass a target id with
			// tab -1.
			updateTabSelection(tabId);
		}
		AppUtils.debugLog("keyParams=" + key);
		if (key != null) {
			ActivityNavigator.push(key, currentTabIndex, itt);
		}

		// Any navigation other than the more-menu toggle closes an open more menu.
		if (id != 3) {
			if (moreMenuShowing) {
				dismissMoreMenu();
			}
		}
		AppUtils.debugLog(">>>>> " + currentTabIndex);
	}

	/* 还原回到主tabHost的初始状态。 */
	public final void backToHomePage() {
		AppUtils.logError("onBackToHomePage");
		// -1 matches no bottom view, so every item is deselected.
		currentTabIndex = -1;
		updateTabSelection(currentTabIndex);
		// Needed after the call above, because updateTabSelection(-1) makes a hidden bar visible
		// again.
		hideBottomBar();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		inflater = LayoutInflater.from(this);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);

		backButton = (Button) findViewById(R.id.btn_back);
		if (backButton != null) {
			backButton.setOnClickListener(new MainActionClickListener(this));
		}
		moreButton = (Button) findViewById(R.id.btn_more);
		if (moreButton != null) {
			moreButton.setOnClickListener(new MainSecondaryClickListener(this));
		}

		rootMenuAdapter = new MainMenuAdapter(this);
		ImageView iconImage = (ImageView) findViewById(R.id.ixreren_icon);
		if (iconImage != null) {
			iconImage.setOnClickListener(new MainSessionClickListener(this));
		}
		final ViewFlipper frameContainer = (ViewFlipper) findViewById(R.id.container);
		// Must run before switchActivity at the end of onCreate, which pushes the first screen
		// through the navigator.
		ActivityNavigator.init(this, getLocalActivityManager(), frameContainer);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		int count = bottomMenuIcons.length;
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.classic_layout_bottom_item, null);

			view.setOnClickListener(new MainMenuItemClickListener(this, i));
			ImageView img = (ImageView) view.findViewById(R.id.bottom_img);
			if (img != null) {
				img.setImageResource(bottomMenuIcons[i]);
			}
			// Weight 1 on every item with fill width makes the four items share the bar's width
			// equally.
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			bottomLayout.addView(view, layoutParam);
			tabViews.add(view);
		}

		int goActivityID = -1; // 转换到特定Activity ID
		// Intent中取参数id
		Intent intent = getIntent();
		// Reset here because the field is static and may still hold the tab of an earlier group.
		currentTabIndex = -1;
		if (intent != null) {
			goActivityID = intent.getIntExtra("go_activity_index", -1);
			currentTabIndex = intent.getIntExtra("switch_tab_index", -1);
		}
		AppUtils.debugLog("IxrerenMain onCreate");
		// 如果外面没有明确指定要Go的位置，则默认显示Home菜单
		if (goActivityID == -1 && currentTabIndex == -1) {
			// With neither extra present, the home menu opens under tab 20, which also hides the
			// bottom bar.
			switchActivity(getIntent(), 20, 20);
		} else {
			// If only go_activity_index is present, e.g. 2, case 2 runs with tab -1, so the screen
			// opens but no bottom item is highlighted.
			switchActivity(getIntent(), goActivityID, currentTabIndex);
		}
		AppUtils.debugLog(">>IxrerenMain :: onCreate");
		AppUtils.enableStrictMode();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// Dialog 150 is the more menu. Its shortcut icons are bound as in popup mode, and its
		// listeners are attached to the dialog.
		if (id == 150) {
			AppUtils.debugLog("onCreate Dialog DIALOG_SHOW_ROOT_MENU");
			final View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_more_menu, null);
			bindMoreMenuClicks(dialogView);
			dialog = new WaitingDialog(this, dialogView);
			Window window = dialog.getWindow();
			// Offsets the window from the centre. Example: height 800 and density 1.5 give y = 400
			// - 240 = 160 px.
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// 自定义Dialog窗口显示位置。
			layoutParams.y = (int) (ScreenMetrics.getHeight() / 2 - 160 * ScreenMetrics.getDensity());
			window.setAttributes(layoutParams);

			dialog.setOnDismissListener(new MainDialogDismissListener(this));
			dialog.setOnShowListener(new MainDialogShowListener(this));
		} else if (id == 151) {
			View rootMenuView = inflater.inflate(R.layout.layout_root_menu, null);
			final ListView listView = (ListView) rootMenuView.findViewById(R.id.listview);
			listView.setAdapter(rootMenuAdapter);
			listView.setOnItemClickListener(rootMenuItemClickListener);
			dialog = new WaitingDialog(this, rootMenuView);
			AppUtils.debugLog(" onCreateDialog DIALOG_SHOW_ROOT_MENU " + dialog.getCurrentFocus());
			Window window = dialog.getWindow();
			// Example for height 800 and density 1.5: (int)(-800 + 450) = -350, then / 2 gives y =
			// -175; x is half the screen width.
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// 自定义Dialog窗口显示位置。
			layoutParams.x = ScreenMetrics.getWidth() / 2;
			layoutParams.y = (int) (-ScreenMetrics.getHeight() + 300 * ScreenMetrics.getDensity()) / 2;
			window.setAttributes(layoutParams);
			dialog.setOnDismissListener(new MainBusyDismissListener(this));
			dialog.setOnShowListener(new MainBusyShowListener(this));
		} else if (id == 152) {
			// Dialog 152 asks to exit. Its positive button goes to MainConfirmListener, and the
			// cancel button only closes the dialog.
			BaseAlertDialog alertDalog = DialogFactory.createDialog(this, id);
			dialog = alertDalog;
			alertDalog.setMessageResId(R.string.exit_app);
			alertDalog.setCancelButton(R.string.btn_cancel);
			alertDalog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.btn_ok), new MainConfirmListener(this));
		} else {
			// Any other id is built by DialogFactory, with the framework default as a fallback
			// when that returns null.
			dialog = DialogFactory.createDialog(this, id);
			if (dialog == null) {
				dialog = super.onCreateDialog(id);
			}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.debugLog("IxrerenMain : ondestory");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isResult = false;
		// Back is always consumed here, so the group never finishes through the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.logWarn("onkeydown");
			this.handleBack();
			AppUtils.logWarn("OnkeyDown = true");
			isResult = true;
		} else {
			isResult = super.onKeyDown(keyCode, event);
		}
		return isResult;
	}
}
