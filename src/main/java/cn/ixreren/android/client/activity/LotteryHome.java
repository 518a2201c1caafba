/*
 * Home screen listing lotteries with a rolling line of news. On create it loads a cached list, or
 * eight defaults, and fetches fresh data. onResult splits the reply into lottery lines and news
 * lines, stores both in LotteryHomePrefs and posts message 65. The handler then gives the
 * lotteries to the adapter and, when news exists, starts a poll thread once. Each message 16 puts
 * the next news text on the flipper.
 */
package cn.ixreren.android.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;
import cn.ixreren.android.client.view.HomeListAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LotteryHome extends InquiryBase {

	List lotteries = new ArrayList();
	HomeListAdapter lotteryAdapter;
	private InquiryResponse inquiry;
	boolean running = true;
	ViewFlipper newsFlipper;
	TextView loopText;
	ListView listView;
	private int rollIndex;
	private String[] rollTexts;

	// Fills the list from the stored history, or with the default lotteries when nothing is stored
	static void loadLotteries(LotteryHome home) {
		int i = 0;
		String stored = new LotteryHomePrefs(home, home).getLotteryHistory();
		if (stored != null) {
			String[] lines = StringUtils.splitLines(stored);
			int len = lines.length;
			for (; i < len; i++) {
				// Lines that parse to null are skipped, so the list can be shorter than the stored
				// history.
				Lottery l = parseLottery(lines[i]);
				if (l != null)
					home.lotteries.add(l);
			}
			return;
		}
		// The eight default lotteries are built from indices 0 to 7.
		for (; i < 8; i++)
			home.lotteries.add(new Lottery(i));
	}

	/**
	 * Inflates the home layout and wires the list to an adapter over lotteries. The view fields
	 * stay null when inflating yields nothing.
	 */
	static void initViews(LotteryHome home) {
		home.lotteryAdapter = new HomeListAdapter(home, home.lotteries);
		LinearLayout mainView = (LinearLayout) home.inflater.inflate(R.layout.layout_home, null);
		if (mainView != null) {
			home.setBaseMainView(mainView);
			home.newsFlipper = (ViewFlipper) mainView.findViewById(R.id.news);
			home.loopText = (TextView) home.findViewById(R.id.txt_loop);
			home.listView = (ListView) mainView.findViewById(R.id.home_list);
			// A cache color hint of 0 keeps the list background from being painted over with a
			// solid color while scrolling.
			home.listView.setCacheColorHint(0);
			home.listView.setAdapter(home.lotteryAdapter);
			home.listView.setOnItemClickListener(new LotteryHomeItemClickListener(home));
		}
	}

	/**
	 * Fields are space separated, with the code first. Lines with other than three fields yield a
	 * Lottery from the code alone; after the last comma of the third is the issue, before it the
	 * draw: "01,05,09,123" gives issue "123" and result "01,05,09".
	 */
	public static Lottery parseLottery(String line) {
		Lottery l = null;
		String[] items = StringUtils.splitByString(line, " ");
		if (items.length > 0)
			l = new Lottery(items[0]);

		// The second field is passed along with the issue to setIssueNo. A line with no fields
		// returns null.
		if (items.length == 3)
		{
			int pos = items[2].lastIndexOf(',');
			l.setIssueNo(items[2].substring(pos + 1), items[1]);
			// a draw without numbers yet has no comma: all of it is the issue
			l.setResult(items[2].substring(0, Math.max(pos, 0)));
		}
		return l;
	}

	@Override
	protected final void handleExtraMessage(Message msg) {
		Bundle params = msg.getData();

		switch (msg.what) {
		// Shows the current roll text and advances the index modulo the count, so with three texts
		// it goes 0, 1, 2, 0.
		case 16:
			final int len = rollTexts.length;
			if (len > 0) {
				loopText.setText(rollTexts[rollIndex]);
				rollIndex++;
				rollIndex = rollIndex % len;
				Animation in = AnimationUtils.loadAnimation(this, R.anim.top_in);
				Animation out = AnimationUtils.loadAnimation(this, R.anim.top_out);
				newsFlipper.setInAnimation(in);
				newsFlipper.setOutAnimation(out);
				newsFlipper.showNext();
			}
			break;
		case 65:
			ArrayList list = params.getParcelableArrayList("transfer_data");
			if (list != null) {
				lotteryAdapter.setLotteries(list);
				if (rollTexts != null) {
					newsFlipper.setVisibility(View.VISIBLE);
					// rollThread is created only once, so later results only update the adapter
					// and the flipper's visibility.
					if (rollThread == null) {
						rollThread = new LotteryPollThread(this);
						rollThread.start();
					}
				} else
					newsFlipper.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		super.handleExtraMessage(msg);
	}

	private Thread rollThread;

	@Override
	protected final void onResult(String[] lines) {
		// An empty reply becomes message 66 and leaves the cache unchanged.
		if (lines == null || lines.length == 0) {
			handler.sendEmptyMessage(66);
			return;
		}

		List list = new ArrayList();

		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (i = 0; i < inquiry.getSubCode(); i++) {
			String str = lines[i];
			if (str == null)
				break;

			Lottery lot = parseLottery(str);
			if (lot != null && lot.getType() >= 0) {
				list.add(lot);
				sb.append(str);
				if (i != inquiry.getSubCode() - 1)
					sb.append("\n");
			}
		}

		StringBuilder sbNews = new StringBuilder();
		int len = lines.length;
		int newsLen = len - inquiry.getSubCode();
		if (len > 0)
			rollTexts = new String[newsLen];
		// Only news lines containing rollText are kept, using the trimmed text after its 8
		// characters. rollTexts keeps each line's news position, so a line without rollText leaves
		// a null slot.
		for (i = inquiry.getSubCode(); i < len; i++) {
			if (!TextUtils.isEmpty(lines[i])) {
				int pos = lines[i].indexOf("rollText");
				if (pos >= 0) {
					String ln = lines[i].substring(pos + 8).trim();
					sbNews.append(ln);
					rollTexts[i - inquiry.getSubCode()] = ln;
				}
				if (i != len - 1)
					sbNews.append("\n");
			}
		}

		// The cache written here is what loadLotteries reads on the next start.
		LotteryHomePrefs pref = new LotteryHomePrefs(this, this);
		pref.setLotteryHistory(sb.toString());
		pref.setLotteryNews(sbNews.toString());

		Bundle params = new Bundle();
		params.putParcelableArrayList("transfer_data", (ArrayList) list);
		Message msg = handler.obtainMessage();
		msg.setData(params);
		msg.what = 65;
		handler.sendMessage(msg);
	}

	@Override
	protected final String[] fetch() throws InquiryException, UnsupportedEncodingException {
		String url = "http://m.lotteryclient.example/android.aspx";
		inquiry = new InquiryResponse(url);
		return inquiry != null ? inquiry.getLines() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.lottery_home);

		LotteryHomeLoadTask loadTask = new LotteryHomeLoadTask(this);
		loadTask.execute();

		// Counts how many times the home screen has been created.
		AppUtils.lotteryHomeCount++;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setBaseMainView(View view) {
		super.setMainView(view);
	}
}
