/*
 * Fetches a list of companies, shows them as buttons two to a row, and opens the league chooser
 * for the chosen one. fetch runs the query, onResult turns each line into a CompanyData and posts
 * 1, and handleExtraMessage rebuilds the button rows from companies on the UI thread. openLeagues
 * passes the selected button's text and tag on. A new intent clears the selection.
 */
package cn.ixreren.android.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.data.CompanyData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.navigation.ActivityNavigator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明：公司列表
 * 
 * 
 */
public class ChooseCompany extends InquiryBase {

	private InquiryResponse request;
	/**
	 * Filled by onResult and read when message 1 arrives; null until the first non-empty reply.
	 */
	private List companies;
	
	/** 装载所有的盘点名 */
	List buttons = new ArrayList();
	/** 选中的盘点按钮 */
	Button selectedButton;
	
	/**
	 * One listener shared by every company button.
	 */
	private View.OnClickListener clickListener = new ChooseCompanyClickListener(this);
	private LinearLayout companyContainer;

	/** 打开联赛选择页面，并带上选中的公司 */
	static void openLeagues(ChooseCompany activity) {
		// params_libe_exponent is always true; the company name and id are added only when a
		// button is selected, with the id read back from the tag that holds the company id.
		Intent intent = new Intent();
		intent.setClass(activity, ChooseLeague.class);
		intent.putExtra("params_libe_exponent", true);
		if (activity.selectedButton != null) {
			intent.putExtra("params_company", activity.selectedButton.getText().toString());
			intent.putExtra("params_company_id", (Integer) activity.selectedButton.getTag());
		}
		// Pushed under live_exponent followed by the class's string form, with 18.
		ActivityNavigator.push("live_exponent" + String.valueOf(ChooseLeague.class), 18, intent);
	}
	
	@Override
	protected final void handleExtraMessage(final Message msg) {
		// Only message 1 is handled here; every other message goes to the base class.
		switch (msg.what) {
		//成功
		case 1:
			// 清空里面的盘点数据
			companyContainer.removeAllViews();

			final int count = companies.size();
			
			
			if(count != 0) {
			
				// Rounds up: 5 companies give 2 + 1 = 3 rows, and 4 give 2.
				final int row_number = count / 2 + (count % 2 == 0 ? 0 : 1);
				
				// 装载数据
				//数据归类布局
				for (int i = 0; i < row_number; ++i) {
					// 2个为一排
					final LinearLayout row = (LinearLayout) inflater
							.inflate(R.layout.classic_layout_company_item, null);
					
					final Button firstButton = (Button) row.findViewById(R.id.compay_1);
					final Button secondButton = (Button) row.findViewById(R.id.compay_2);
					
					// max is one past the last index in this row. With 5 companies, row 2 has max
					// 5: the first button shows company 4, there is no second company, and since 5
					// is odd the second button is hidden.
					final int max = Math.min(count, (i + 1) * 2);
					CompanyData data = (CompanyData) companies.get(i * 2);
					firstButton.setText(data.name);
					firstButton.setTag(data.id);

					if (i * 2 + 1 < count) {
						data = (CompanyData) companies.get(i * 2 + 1);
						secondButton.setText(data.name);
						secondButton.setTag(data.id);
					}
					
					firstButton.setOnClickListener(clickListener);
					secondButton.setOnClickListener(clickListener);
					// Both buttons of each row are added to buttons, the hidden one too.
					buttons.add(firstButton);
					buttons.add(secondButton);

					if ((max % 2) != 0) {
						secondButton.setVisibility(View.INVISIBLE);
					}

				companyContainer.addView(row);
				}
			}
			break;
			
		default:
			super.handleExtraMessage(msg);
			break;
		}
		
	}
	
	@Override
	protected final void onResult(final String[] values) {
		// A null or empty reply changes nothing and posts no message, so the old rows stay.
		if (values != null && values.length > 0) {
			// The list is reused across replies and emptied before each refill.
			if (companies == null) {
				companies = new ArrayList();
			} else {
				companies.clear();
			}
			CompanyData company;
			for (final String value : values) {
				// A null line ends the list; lines after it are ignored.
				if (value == null) break;

				company = new CompanyData(value);
				companies.add(company);
			}
			
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected final String[] fetch() throws InquiryException,
			UnsupportedEncodingException {
		// The request is kept in a field, and fetch returns its lines.
		request = new InquiryResponse("http://m.lottery-client.example/OddData.aspx");
		return request.getLines();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setWaitingEnabled(true);
		super.setTitle(R.string.txt_live_exponent);

		super.setMainView(inflater.inflate(
				R.layout.layout_choose_company, null));
		companyContainer = (LinearLayout) findViewById(R.id.layout_company);

		/* must be called at last */
		this.startInquiry();
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// Clears the earlier pick, so coming back starts with no company selected; the list is not
		// fetched again.
		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton = null;
		}

	}
	
}
