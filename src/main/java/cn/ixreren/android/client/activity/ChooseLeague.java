/*
 * Lets the user pick football leagues and then opens either a live score list or, in exponent
 * mode, a live odds list for one company. Two inquiries run through the base class. While
 * dataLoaded is false, the league list is fetched, sorted into five category lists and posted as
 * message 1, so handleExtraMessage builds a two-column grid of toggle buttons. After that, the
 * requestUrl built by prepareRequest from the selected button tags is fetched, and its parsed rows
 * are posted as message 2 or 3 to open the result screen. The selection lives in allButtons and
 * selectedButtons and is cleared by resetSelection.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.data.LeagueData;
import cn.ixreren.android.client.data.LiveExponentData;
import cn.ixreren.android.client.data.LiveScoreData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseLeague extends InquiryBase
{

	/**
	 * Comma-joined league ids of the last exponent request, handed to LiveExponentList; only
	 * prepareRequest sets it, and only when reuseSelection is true.
	 */
	private String leagueIds;

	/**
	 * Every league button built by fillLeagueLayout, in section order; its tags feed
	 * selectedLeagueIds when nothing is selected.
	 */
	List allButtons = new ArrayList();
	/**
	 * Buttons the user has picked; emptied by resetSelection, and when it is empty the whole of
	 * allButtons stands for the selection.
	 */
	List selectedButtons = new ArrayList();

	private LinearLayout superLayout;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private LinearLayout cupsLayout;
	private LinearLayout othersLayout;
	private LinearLayout superBaseLayout;
	private LinearLayout firstBaseLayout;
	private LinearLayout secondBaseLayout;
	private LinearLayout cupsBaseLayout;
	private LinearLayout othersBaseLayout;
	private LinearLayout buttonsLayout;
	private ScrollView mainScrollView;
	private View.OnClickListener clickListener = new ChooseLeagueClickListener(this);

	boolean exponentMode = false;
	private List superLeagues = new ArrayList();
	private List firstLeagues = new ArrayList();
	private List secondLeagues = new ArrayList();
	private List cupLeagues = new ArrayList();
	private List otherLeagues = new ArrayList();
	/**
	 * False while the league list still has to be loaded; fetch and onResult both branch on it,
	 * and it turns true only once a non-empty league list arrives.
	 */
	private boolean dataLoaded;
	private String company;
	private int companyId;
	/**
	 * 1 asks for live scores filtered by league; 2 asks for yesterday's scores, which ignores the
	 * selection and changes the result title.
	 */
	int scoreType = 1;
	/**
	 * Built by prepareRequest before startInquiry; fetch uses it for every request after the
	 * league list, and message 2 passes it on to LiveScoreList.
	 */
	private String requestUrl;
	private List liveScoreData;
	private List liveExponentData;

	Button submitButton;
	Button rewriteButton;
	int selectedCount;
	/**
	 * When false, prepareRequest keeps the existing leagueIds instead of recomputing them from the
	 * buttons.
	 */
	boolean reuseSelection = true;

	/**
	 * Button ids of one row layout; the array length sets the column count, here two.
	 */
	private final int[] leagueButtonIds = new int[] { R.id.league_1, R.id.league_2 };

	/**
	 * Appends one row layout per pair of leagues to layout and shows base, or hides base when
	 * items is empty; old rows are never removed here, so callers clear layout first.
	 */
	private void fillLeagueLayout(LinearLayout base, LinearLayout layout, List items)
	{
		int size = items.size();
		if (size == 0)
		{
			base.setVisibility(View.GONE);
		}
		else
		{
			int colum = leagueButtonIds.length;
			base.setVisibility(View.VISIBLE);
			// Rounds up: 5 leagues over 2 columns give 5 / 2 + 1 = 3 rows.
			int rows = size / colum + (size % colum == 0 ? 0 : 1);
			for (int i = 0; i < rows; i++)
			{
				LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.classic_layout_league_item, null);
				Button[] btns = new Button[colum];
				for (int m = 0; m < colum; m++)
				{
					btns[m] = (Button) itemLayout.findViewById(leagueButtonIds[m]);
				}
				// Exclusive end index for this row; for the third of 3 rows with 5 leagues it is
				// min(5, 6) = 5.
				int tmp = Math.min(size, (i + 1) * colum);
				for (int j = i * colum; j < tmp; j++)
				{
					// Column inside the row, so item 4 goes to button 0.
					int cindex = j % colum;
					LeagueData data = (LeagueData) items.get(j);
					btns[cindex].setText(data.name);
					btns[cindex].setOnClickListener(clickListener);
					// The league id stored as the tag is what selectedLeagueIds later joins into
					// the request.
					btns[cindex].setTag(data.leagueId);
					allButtons.add(btns[cindex]);
				}
				// A short last row hides its unused buttons; with 5 leagues the second button of
				// row 3 becomes INVISIBLE, which keeps its space so the first button stays at half
				// width.
				if (tmp % colum != 0)
				{
					int start = tmp;
					int end = (i + 1) * colum;
					for (int m = start; m < end; m++)
					{
						btns[m % colum].setVisibility(View.INVISIBLE);
					}
				}
				layout.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Unselects every league button and empties the selection and any parsed results, so a new
	 * intent starts from nothing; in exponent mode submit is disabled again, as it is in onCreate.
	 */
	protected final void resetSelection()
	{
		Button btn;
		for (Iterator iter = allButtons.iterator(); iter.hasNext();)
		{
			btn = (Button) iter.next();
			if (btn != null && btn.isSelected())
			{
				btn.setSelected(false);
			}
		}
		selectedCount = 0;

		rewriteButton.setEnabled(false);
		if (exponentMode)
		{
			submitButton.setEnabled(false);
		}
		if (selectedButtons != null)
		{
			selectedButtons.clear();
		}
		if (liveScoreData != null)
		{
			liveScoreData.clear();
		}
		if (liveExponentData != null)
		{
			liveExponentData.clear();
		}
	}

	// joins the tags of the selected buttons, or of all buttons when none is selected
	private String selectedLeagueIds()
	{
		StringBuilder sb = new StringBuilder();

		Button btn;
		if (!selectedButtons.isEmpty())
		{
			for (Iterator iter = selectedButtons.iterator(); iter.hasNext();)
			{
				btn = (Button) iter.next();
				if (btn != null)
				{
					sb.append(btn.getTag()).append(",");
				}
			}
		}
		else
		{
			for (Iterator iter = allButtons.iterator(); iter.hasNext();)
			{
				btn = (Button) iter.next();
				if (btn != null)
				{
					sb.append(btn.getTag()).append(",");
				}
			}
		}
		String data = sb.toString();
		// Drops the trailing comma, so tags 12 and 40 give "12,40"; with no buttons at all the
		// result is an empty string.
		if (data.endsWith(","))
		{
			data = data.substring(0, data.length() - 1);
		}
		return data;
	}

	/**
	 * Does the view work for the codes onResult posts: 1 builds the league grid, 2 opens live
	 * scores, 3 opens live odds, and 4 shows a toast that nothing came back.
	 */
	@Override
	public final void handleExtraMessage(Message msg)
	{
		Intent it;
		switch (msg.what)
		{
		case 1:
			// Each section is emptied first because fillLeagueLayout only appends, and message 1
			// arrives again after onNewIntent reloads the leagues.
			cupsLayout.removeAllViews();
			fillLeagueLayout(cupsBaseLayout, cupsLayout, cupLeagues);
			firstLayout.removeAllViews();
			fillLeagueLayout(firstBaseLayout, firstLayout, firstLeagues);
			secondLayout.removeAllViews();
			fillLeagueLayout(secondBaseLayout, secondLayout, secondLeagues);
			superLayout.removeAllViews();
			fillLeagueLayout(superBaseLayout, superLayout, superLeagues);
			othersLayout.removeAllViews();
			fillLeagueLayout(othersBaseLayout, othersLayout, otherLeagues);
			// The buttons and the grid stay hidden from onCreate until the league list has been
			// laid out.
			buttonsLayout.setVisibility(View.VISIBLE);
			mainScrollView.setVisibility(View.VISIBLE);
			break;
		case 3:
			it = new Intent();
			it.setClass(this, LiveExponentList.class);
			it.putExtra("params_company", company);
			it.putExtra("params_company_id", companyId);
			it.putExtra("params_league_id", leagueIds);
			// The cast holds because onResult only ever creates this list as an ArrayList.
			it.putParcelableArrayListExtra("params_exponent", (ArrayList) liveExponentData);
			it.setAction(Intent.ACTION_VIEW);
			ActivityNavigator.push("live_exponent" + LiveExponentList.class, 18, it);
			break;
		case 2:
			it = new Intent();
			it.setClass(this, LiveScoreList.class);
			it.putExtra("params_league", requestUrl);
			it.putParcelableArrayListExtra("params_live_score", (ArrayList) liveScoreData);
			it.setAction(Intent.ACTION_VIEW);
			// scoreType 2 means the yesterday request was built, so the title matches it.
			if (scoreType == 2)
			{
				it.putExtra("params_title", R.string.txt_yesterday_score);
			}
			else
			{
				it.putExtra("params_title", R.string.txt_live_score);
			}
			ActivityNavigator.push("live_score" + LiveScoreList.class, 17, it);
			break;
		case 4:
			AppUtils.showToastRes(this, exponentMode ? R.string.no_live_exponent : R.string.no_live_score);
			break;
		}
	}

	@Override
	protected final void onResult(String[] lines)
	{
		// The first call after onCreate or a reload parses the league list; later calls parse the
		// results of the query built by prepareRequest.
		if (!dataLoaded)
		{
			if (lines == null || lines.length == 0)
			{
				AppUtils.debugLog("league no data");
				// dataLoaded stays false, so the next inquiry asks for the league list again.
				return;
			}
			dataLoaded = true;
			for (String line : lines)
			{
				if (line == null)
				{
					// A null entry ends the list, and any lines after it are ignored.
					break;
				}
				// The category checks below are independent, so a league matching several markers
				// shows in several sections, and one matching none is not shown at all.
				LeagueData leagueData = new LeagueData(line);
				// cups
				if (leagueData.category.indexOf("\u676f\u8d5b") >= 0)
				{
					cupLeagues.add(leagueData);
				}
				// super
				if (leagueData.category.indexOf("\u8d85\u7ea7") >= 0)
				{
					superLeagues.add(leagueData);
				}
				// first
				if (leagueData.category.indexOf("\u7532\u7ea7") >= 0)
				{
					firstLeagues.add(leagueData);
				}
				// second
				if (leagueData.category.indexOf("\u4e59\u7ea7") >= 0)
				{
					secondLeagues.add(leagueData);
				}
				// others
				if (leagueData.category.indexOf("\u5176\u4ed6") >= 0)
				{
					otherLeagues.add(leagueData);
				}
			}
			handler.sendEmptyMessage(1);
		}
		else
		{
			if (lines == null || lines.length == 0)
			{
				// An empty answer shows the no-data toast in the wording of the current mode and
				// opens no list.
				handler.sendEmptyMessage(4);
				return;
			}
			if (exponentMode)
			{
				if (liveExponentData == null)
				{
					liveExponentData = new ArrayList();
				}
				else
				{
					// The list is reused and cleared, so old rows never mix with those of this
					// query.
					liveExponentData.clear();
				}
				// parse listLiveExponent
				LiveExponentData data;
				for (String line : lines)
				{
					if (line == null)
					{
						break;
					}
					data = new LiveExponentData(line);
					liveExponentData.add(data);
				}
				AppUtils.debugLog("listLiveExponent " + liveExponentData.size());
				handler.sendEmptyMessage(3);
			}
			else
			{
				if (liveScoreData == null)
				{
					liveScoreData = new ArrayList();
				}
				else
				{
					liveScoreData.clear();
				}
				// parse live scores
				LiveScoreData scoreData;
				for (String line : lines)
				{
					if (line == null)
					{
						break;
					}
					scoreData = new LiveScoreData(line);
					liveScoreData.add(scoreData);
				}
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException,
			UnsupportedEncodingException
	{
		String request = null;
		// Before the league list is loaded, the league endpoint is asked, with the company id in
		// exponent mode; afterwards the URL from prepareRequest is used.
		if (!dataLoaded)
		{
			if (exponentMode)
			{
				request = "http://m.lottery-service.example/OddData.aspx?CompanyId=" + companyId;
			}
			else
			{
				request = "http://m.lottery-service.example/ScoreData.aspx";
			}
			response = new InquiryResponse(request);
		}
		else
		{
			response = new InquiryResponse(requestUrl);
		}
		return response.getLines();
	}

	/**
	 * Builds requestUrl from the current selection and starts the inquiry; fetch only uses that
	 * URL once dataLoaded is true.
	 */
	protected final void prepareRequest()
	{
		if (exponentMode)
		{
			if (reuseSelection)
			{
				leagueIds = selectedLeagueIds();
			}
			// With no ids, requestUrl keeps whatever value it had before.
			if (!StringUtils.isEmpty(leagueIds))
			{
				requestUrl = "http://m.lottery-service.example/OddData.aspx?CompanyId=" + companyId + "&SclassId="
						+ leagueIds;
			}
		}
		else
		{
			requestUrl = "http://m.lottery-service.example/ScoreData.aspx";
			if (scoreType == 2)
			{
				// Yesterday's scores are requested without any league filter.
				requestUrl += "?type=1";
			}
			else
			{
				// This local shadows the field, so score mode leaves leagueIds untouched; because
				// selectedLeagueIds falls back to all buttons, the id filter is missing only when
				// no league buttons exist.
				String leagueIds = selectedLeagueIds();
				if (!TextUtils.isEmpty(leagueIds))
				{
					requestUrl += "?id=" + leagueIds;
				}
			}
		}
		startInquiry();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setWaitingEnabled(true);
		int titleId = R.string.txt_live_score;
		Intent it = getIntent();
		if (it != null)
		{
			// The mode and the company come from the caller; without an id extra, companyId is -1.
			exponentMode = it.getBooleanExtra("params_libe_exponent", false);
			if (exponentMode)
			{
				titleId = R.string.txt_live_exponent;
			}
			company = it.getStringExtra("params_company");
			companyId = it.getIntExtra("params_company_id", -1);
		}
		setTitle(titleId);
		View layout = inflater.inflate(R.layout.layout_choose_league, null);
		super.setMainView(layout);
		superLayout = (LinearLayout) findViewById(R.id.layout_super);
		firstLayout = (LinearLayout) findViewById(R.id.layout_first);
		secondLayout = (LinearLayout) findViewById(R.id.layout_second);
		cupsLayout = (LinearLayout) findViewById(R.id.layout_cups);
		othersLayout = (LinearLayout) findViewById(R.id.layout_others);
		superBaseLayout = (LinearLayout) findViewById(R.id.layout_super_base);
		firstBaseLayout = (LinearLayout) findViewById(R.id.layout_first_base);
		secondBaseLayout = (LinearLayout) findViewById(R.id.layout_second_base);
		cupsBaseLayout = (LinearLayout) findViewById(R.id.layout_cups_base);
		othersBaseLayout = (LinearLayout) findViewById(R.id.layout_others_base);

		submitButton = (Button) findViewById(R.id.btn_submit);
		if (exponentMode)
		{
			submitButton.setEnabled(false);
		}
		submitButton.setOnClickListener(new ChooseLeagueTabOneListener(this));
		rewriteButton = (Button) findViewById(R.id.btn_rewrite);
		rewriteButton.setEnabled(false);
		rewriteButton.setOnClickListener(new ChooseLeagueSubmitListener(this));
		Button btn = (Button) findViewById(R.id.btn_yesterday_score);
		btn.setOnClickListener(new ChooseLeagueTabTwoListener(this));

		buttonsLayout = (LinearLayout) findViewById(R.id.layout_buttons);
		// Hidden until message 1 fills the grid.
		buttonsLayout.setVisibility(View.INVISIBLE);
		mainScrollView = (ScrollView) findViewById(R.id.main_list);
		mainScrollView.setVisibility(View.INVISIBLE);

		scoreType = 1;

		// dataLoaded is false here, so this first inquiry loads the league list.
		startInquiry();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		int titleId = R.string.txt_live_score;
		if (intent != null)
		{
			exponentMode = intent.getBooleanExtra("params_libe_exponent", false);
			if (exponentMode)
			{
				titleId = R.string.txt_live_exponent;
			}
			company = intent.getStringExtra("params_company");
			companyId = intent.getIntExtra("params_company_id", -1);
		}
		setTitle(titleId);
		// Runs before the mode check, so both modes drop old selections and results.
		resetSelection();
		// In score mode the league grid loaded earlier is kept.
		if (exponentMode)
		{
			// another company: load its leagues as onCreate does
			dataLoaded = false;
			allButtons.clear();
			superLeagues.clear();
			firstLeagues.clear();
			secondLeagues.clear();
			cupLeagues.clear();
			otherLeagues.clear();
			buttonsLayout.setVisibility(View.INVISIBLE);
			mainScrollView.setVisibility(View.INVISIBLE);
			startInquiry();
		}
	}
}
