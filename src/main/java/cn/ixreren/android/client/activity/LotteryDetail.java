/*
 * Shows one lottery on a screen with four top tabs (history, chart, self pick, lucky pick) above a
 * content area. The lottery arrives as the serializable extra params_lotterys in onCreate or
 * onNewIntent. setLottery decides which tabs the lottery type allows and opens the home view. Each
 * show method builds its view once, hands it the current lottery on later calls, and swaps it into
 * contentContainer. The pick views are tracked in currentView, and the shake, clear, save and
 * refresh callbacks act on it only while it is on screen.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.base.ThrowEventBase;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.view.ChartView;
import cn.ixreren.android.client.view.LotteryDetailView;
import cn.ixreren.android.client.view.LotteryListView;
import cn.ixreren.android.client.view.LuckyPickView;
import cn.ixreren.android.client.view.PickListener;
import cn.ixreren.android.client.view.PickViewBase;
import cn.ixreren.android.client.view.SelfPickView;

import java.util.ArrayList;
import java.util.List;

public class LotteryDetail extends ThrowEventBase implements PickListener {

	/**
	 * The two arrays are read in step: tab i gets icon topIconIds[i] and title topTitleIds[i], and
	 * that same index is what setLottery uses to hide tabs.
	 */
	private static final int[] topIconIds = new int[] { R.drawable.menu2ed_1_icon, R.drawable.menu2ed_2_icon, R.drawable.menu2ed_3_icon, R.drawable.menu2ed_4_icon };
	private static final int[] topTitleIds = new int[] { R.string.detail_history, R.string.detail_chart, R.string.detail_pick_self, R.string.detail_pick_lucky };

	private LotteryDetailView homeView;
	private LotteryListView historyView;
	private ChartView chartView;
	private SelfPickView pickSelfView;
	private LuckyPickView pickLuckyView;
	protected RelativeLayout contentContainer;
	private Lottery lottery;
	/**
	 * Filled in onCreate in tab order 0 to 3. setLottery indexes it directly, so it must hold four
	 * items before any lottery is set.
	 */
	List<View> topItems = new ArrayList<View>();

	// Disables the selected top item and enables all others
	static void selectTopItem(LotteryDetail detail, View selected) {
		// Disabling the chosen tab keeps it from being clicked again while its view is on screen.
		for (View v : detail.topItems) {
			if (v == selected) {
				v.setEnabled(false);
				continue;
			}
			v.setEnabled(true);
		}
	}

	/**
	 * Toasts the current pick view's lottery name followed by the saved or failed text. Nothing is
	 * shown when that view has no lottery.
	 */
	static void showSaveResult(LotteryDetail detail, boolean saved) {
		Lottery ls = detail.currentView.getLottery();
		if (ls != null) {
			String name = detail.getResources().getString(ls.getNameResId());
			AppUtils.showToast(detail, name + (saved ? detail.getResources().getString(R.string.lottery_save_succ) : detail.getResources().getString(R.string.lottery_save_failed)));
		}
	}

	/**
	 * A null lottery is stored but changes nothing on screen.
	 */
	private void setLottery(Lottery l) {
		lottery = l;
		if (l != null) {
			setTitle(l.getNameResId());
			// All tabs are made visible first, so a tab hidden for an earlier lottery comes back
			// when the next type allows it.
			topItems.get(3).setVisibility(View.VISIBLE);
			topItems.get(2).setVisibility(View.VISIBLE);
			topItems.get(1).setVisibility(View.VISIBLE);
			topItems.get(0).setVisibility(View.VISIBLE);
			switch (lottery.getType()) {
			case 0:
			case 1:
			case 2:
				break;
			// Types 0 to 2 keep all four tabs. Any other type loses both pick tabs, and type 7
			// also loses the chart tab, so type 7 leaves only history.
			default:
				topItems.get(3).setVisibility(View.GONE);
				topItems.get(2).setVisibility(View.GONE);
				switch (lottery.getType()) {
				case 7:
					topItems.get(1).setVisibility(View.GONE);
				default:
				}
			}

			showHomeView();
		}
	}

	/**
	 * Only one content view is on screen at a time: the old one is removed before the new one is
	 * added to fill the container. Nothing happens when the container is missing.
	 */
	private void showContent(View v) {
		if (contentContainer != null) {
			contentContainer.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			contentContainer.addView(v, params);
		}
	}

	void enableAllTopItems() {
		for (View v : topItems)
			v.setEnabled(true);
	}

	/**
	 * The home view is created once and refreshed with the current lottery afterwards. Home is not
	 * one of the tabs, so every tab is enabled again.
	 */
	private void showHomeView() {
		if (homeView == null)
			homeView = new LotteryDetailView(this, lottery);
		else
			homeView.refresh(lottery);
		try {
			showContent(homeView.getView());
		} catch (Exception e) {
			AppUtils.logError("Error in showDetailHome, " + e);
			e.printStackTrace();
		}
		enableAllTopItems();
	}

	public final void showHistory() {
		setTitle(lottery.getNameResId());
		// As with the other tabs, an existing view is reused and retargeted with changeLottery, so
		// switching lotteries keeps the same view object.
		if (historyView == null)
			historyView = new LotteryListView(this, lottery);
		else
			historyView.changeLottery(lottery);
		showContent(historyView.getView());
	}

	public final void showChart() {
		if (chartView == null)
			chartView = new ChartView(this, lottery);
		else {
			AppUtils.logWarn("charView ==== > " + lottery.code);
			chartView.changeLottery(lottery);
		}
		View v = chartView.getView();
		showContent(v);
	}

	@Override
	public final void onBack() {
		// Back leaves the activity only from the home view. From any other view it hides the
		// waiting indicator and returns home.
		if (homeView != null && homeView.getView().isShown()) {
			ActivityNavigator.back();
		} else {
			hideWaiting();
			showHomeView();
		}
	}

	public final void showPickSelf() {
		if (pickSelfView == null)
			pickSelfView = new SelfPickView(this, lottery);
		else
			pickSelfView.changeLottery(lottery);
		// currentView now points here, so the shake, clear, save and refresh callbacks reach this
		// view. The listener is attached after the view is shown.
		currentView = pickSelfView;
		showContent(currentView.getView());
		currentView.setListener(this);
	}

	/**
	 * The last pick view shown. It is never cleared, which is why the callbacks also check isShown
	 * before using it.
	 */
	PickViewBase currentView;

	public final void showPickLucky() {
		if (pickLuckyView == null)
			pickLuckyView = new LuckyPickView(this, lottery);
		else
			pickLuckyView.changeLottery(lottery);
		currentView = pickLuckyView;
		showContent(currentView.getView());
		// Only the lucky pick view arms the base class here; onClear arms again after a reset.
		super.arm();
		currentView.setListener(this);
	}

	@Override
	public final boolean onShake() {
		if (currentView != null && currentView.getView().isShown())
			try {
				// When the self pick view is on screen this cast throws. The exception is printed
				// and the shake is reported as unhandled by returning false.
				LuckyPickView v = (LuckyPickView) currentView;
				v.shake();
				v.randomPick();
				return true;
			} catch (Exception ex) { ex.printStackTrace(); }
		return false;
	}

	@Override
	public final void onShow() {
		// Opens Favorite with the lottery's type and name resource id as extras.
		Intent i = new Intent(this, Favorite.class);
		i.putExtra("lottery_type", lottery.getType());
		i.putExtra("lottery_name", lottery.getNameResId());
		ActivityNavigator.push("lottery_favorite", 19, i);
	}

	@Override
	public final void onClear() {
		if (currentView != null && currentView.getView().isShown())
			currentView.reset();
		arm();
	}

	@Override
	public final void onSave() {
		// Saving runs in a LotterySaveTask, and only for the lottery of a pick view that is on
		// screen.
		Lottery ls = null;
		if (currentView != null && currentView.getView().isShown())
			ls = currentView.getLottery();

		if (ls != null) {
			LotterySaveTask saveTask = new LotterySaveTask(this, ls);
			saveTask.execute();
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		// After the base refresh, the visible pick view rechecks its saved state.
		if (currentView != null && currentView.getView().isShown())
			currentView.checkSavedState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWaitingEnabled(true);
		RelativeLayout mainView = (RelativeLayout) inflater.inflate(R.layout.lottery_detail_base, null);
		super.setMainView(mainView);
		contentContainer = (RelativeLayout) mainView.findViewById(R.id.ex_view);

		LinearLayout layout = (LinearLayout) mainView.findViewById(R.id.layout_detail_top);

		View v;
		int len = topIconIds.length;
		// Each tab's click listener gets its index i, matching its position in topItems and in the
		// two id arrays. The equal weight of 1.0 splits the row evenly.
		for (int i = 0; i < len; i++) {
			v = inflater.inflate(R.layout.classic_layout_lottery_top_item, null);
			v.setOnClickListener(new LotteryDetailClickListener(this, i));
			ImageView iv = (ImageView) v.findViewById(R.id.lottery_top_icon);
			if (iv != null)
				iv.setImageResource(topIconIds[i]);
			TextView text = (TextView) v.findViewById(R.id.lottery_top_txt);
			if (iv != null)
				text.setText(topTitleIds[i]);
			layout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			topItems.add(v);
		}

		Intent frmIntent = getIntent();
		// The tabs must exist before setLottery runs, since it changes their visibility.
		setLottery(frmIntent != null ? (Lottery) frmIntent.getSerializableExtra("params_lotterys") : null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppUtils.debugLog("LotteryDetail :: onNewIntent");
		setLottery(intent != null ? (Lottery) intent.getSerializableExtra("params_lotterys") : null);
		// Only one pick view is rechecked: the self pick view when it has been built, otherwise
		// the lucky one.
		if (pickSelfView != null)
			pickSelfView.checkSavedState();
		else if (pickLuckyView != null)
			pickLuckyView.checkSavedState();
	}

}
