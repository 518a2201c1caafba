/*
 * Shows four product tabs, each with its own list, and lets the member buy or follow a selected
 * product. requestType picks what fetch asks for: 1 loads the current tab's list, 2 buys
 * selectedProduct, 3 follows it. onResult turns the server reply into handler messages, and
 * handleExtraMessage updates listData, the adapter and selectedProduct from them. An incoming
 * intent selects a tab and may carry a product and a request type. A follow, and a buy on an empty
 * tab, first reload the list and then finish in the list-loaded branch through pendingRequestType.
 */
package cn.ixreren.android.client.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.data.ProductData;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.navigation.ActivityNavigator;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 功能：购买页面首页
 * 
 * 
 */
public class BuyPageMain extends InquiryBase {

	/**列表*/
	private ListView listView;
	/**
	 * Tab titles in tab order; index i labels tab i and matches listData[i] and
	 * AppUtils.queryCodes[i].
	 */
	private static final int[] titleResIds = { R.string.product_jc,
		R.string.product_bd, R.string.product_zc, R.string.product_szc };
	
	/** tab图标 */
	final static int[] iconResIds = {R.drawable.shop_text_jing, R.drawable.shop_text_bei, R.drawable.shop_text_zu, R.drawable.shop_text_shu};
	
	/** 列表数据 */
	List[] listData;
	/** adapter */
	private ProductListAdapter adapter;
	/**
	 * One holder per tab, in tab order, filled in onCreate; selectTab walks it to mark the chosen
	 * tab.
	 */
	private List tabViews = new ArrayList();
	/**
	 * Index of the shown tab, 0 to 3; it picks both the cached list and the query code.
	 */
	int currentIndex = 0;
	/**
	 * 1 list, 2 buy, 3 follow; fetch and onResult both read it, so it has to hold the type of the
	 * request in flight.
	 */
	int requestType = 1;
	/**
	 * Request to carry out after the next list load, or -1 for none; set from the intent and reset
	 * once the list-loaded branch has run.
	 */
	private int pendingRequestType = -1;
	
	/**
	 * Product a buy or follow is about; fetch for types 2 and 3 and dialog 1 read it, and each buy
	 * or follow outcome sets it back to null.
	 */
	ProductData selectedProduct;
	
	/**
	 * Makes a tab current and resets requestType to 1, so any query started here is a list query.
	 * The chosen tab is disabled with its marker icon shown; the others are enabled with it
	 * hidden. An empty cached list starts a query and bumps that tab's view counter. A filled list
	 * only posts 16 to redraw from the cache, so returning to a tab loaded earlier sends no
	 * request.
	 */
	private void selectTab(int index) {
		currentIndex = index;
		requestType = 1;

		View view = ((BuyPageHolder)tabViews.get(index)).itemView;
		final Iterator iter = tabViews.iterator();
		while(iter.hasNext()) {
			BuyPageHolder holder = (BuyPageHolder)iter.next();
			if (holder.itemView == view) {
				holder.itemView.setEnabled(false);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.itemView.setEnabled(true);
				holder.icon.setVisibility(View.INVISIBLE);
			}
		}
		AppUtils.debugLog("listData[index].isEmpty()="+listData[index].isEmpty());

		if (listData[currentIndex].isEmpty()) {
			startInquiry();
			//统计
			switch (currentIndex) {
			case 0:
				AppUtils.jcListCount++;
				break;
			case 1:
				AppUtils.bdListCount++;
				break;
			case 2:
				AppUtils.zcListCount++;
				break;
			case 3:
				AppUtils.szcListCount++;
				break;
			}
		} else {
			handler.sendEmptyMessage(16);
		}
	}

	/** 打开登录页面，并带上当前页面的参数 */
	static void openLogin(BuyPageMain main, Intent intent) {
		// A null intent is replaced by a new one; either way it targets UserLogin and is pushed
		// under the tab_login key with 0.
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(main, UserLogin.class);
		Intent current = main.getIntent();
		if (current != null) {
			Bundle extras = current.getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
		}
		ActivityNavigator.push("tab_login", 0, intent);
	}

	/**
	 * Lets code outside this class select a tab; it goes through selectTab, so it may start a list
	 * query.
	 */
	static void switchTab(BuyPageMain main, int index) {
		main.selectTab(index);
	}

	private void notifyListChanged() {
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	private void invalidateList() {
		if (adapter != null) adapter.notifyDataSetInvalidated();
	}
	
	@Override
	public final void handleExtraMessage(Message msg) {
		AppUtils.logWarn("handleUIEvent(Message) request_type="+requestType);
		Bundle bundle = null;
		switch (msg.what) {
		// success
		case 1	:
			// The loaded rows replace the current tab's cached list; a message without a list
			// keeps the cache.
			bundle = msg.getData();
			final ArrayList loadList = bundle.getParcelableArrayList("transfer_data");
			if (loadList != null) {
				listData[currentIndex].clear();
				listData[currentIndex].addAll(loadList);
				notifyListChanged();
			}
			
			// With a product pending from an intent, it is looked up in the fresh list, and then
			// the waiting request runs.
			if (selectedProduct != null) {
				
				// 查找当前是否已关注代码
				AppUtils.logInfo("start to find data in list" + selectedProduct.productCode + ", " + selectedProduct.productName);
				final Iterator iter = listData[currentIndex].iterator();
				while(iter.hasNext()) {
					
					final ProductData cur = (ProductData)iter.next();
					
						// The product from the intent is swapped for the matching row object, so
						// later changes to followState reach the row shown. If nothing matches, the
						// intent's copy is kept.
						if (cur.isSameProduct(selectedProduct)) {
							
							selectedProduct = cur;

						
							AppUtils.logInfo("find data in list" +cur.productCode + ", " + cur.productName);
							break;
							
						}
				
				}
				
				// A follow request first reloads the list so the fresh row decides whether the
				// follow call is needed at all; a buy that waited for the list asks now.
				switch (pendingRequestType) {

					case 3:
						
						// An already followed row posts 10, which shows a toast and clears the
						// product, with no network call.
						if (selectedProduct.isFollowed()) {
							AppUtils.logWarn("Item already followed.");
							handler.sendEmptyMessage(10);
							
						} else {
							//查询关注的时候如果该彩种没有关注+关注
							AppUtils.logWarn("follow item + " + selectedProduct);
							requestType = 3;
							startInquiry();
						}
						
						break;
						case 2:
							requestType = 2;
							// removeDialog drops the cached dialog, so onCreateDialog builds it
							// again with this product's name.
							removeDialog(1);
							showDialog(1);
							break;
						default:
							break;
				}
				// Reset after the pending request runs, so a later list load does not repeat it.
				pendingRequestType = -1;
			}
			break;
		//购买产品结果查询错误
		case 2	:
			AppUtils.showToast(this, "Error");
			break;
		// 购买产品成功
		case 5	:
			AppUtils.showToastRes(this,R.string.buy_product_succ);
			
			// The list is invalidated and the product cleared; the tab's cached rows are not
			// removed.
			invalidateList();
			selectedProduct = null;
			break;
		//购买产品失败
		case 6	: {
			bundle = msg.getData();
			String code = bundle.getString("params_error_code");
			AppUtils.showToast(this, getString(R.string.buy_product_failed) + " - " +AppUtils.getHttpErrorMessage(this, code));
			selectedProduct = null;
		}
			break;
		//关注产品成功
		case 8	:
			
			AppUtils.showToastRes(this, R.string.attention_product_succ);
			if (selectedProduct != null) {
				// followState 1 marks the product as followed; when the lookup in case 1 matched,
				// this is the row object the list shows.
				selectedProduct.followState = 1;
				invalidateList();
			}
			selectedProduct = null;
			break;
			
		//关注产品失败
		case 9	: {
			bundle = msg.getData();
			String code = bundle.getString("params_error_code");
			AppUtils.showToast(this, getString(R.string.attention_product_failed) + " - " +AppUtils.getHttpErrorMessage(this, code));
			selectedProduct = null;
		}
			break;
		// Posted from the follow branch above when the row is already followed.
		case 10 :
			AppUtils.showToast(this, getString(R.string.attention_product_already));
			selectedProduct = null;
			break;
		// Posted by selectTab for a tab with cached rows; it only redraws.
		case 16	:
		notifyListChanged();
			break;
		}

		// Every message also reaches the base class, including 3 for an empty reply, which has no
		// case here.
		super.handleExtraMessage(msg);
	}
	
	@Override
	protected final void onResult(final String[] result) {
		Bundle bundle;
		AppUtils.debugLog("onFinishInquiry request_type == "+requestType);
		// A null or empty reply posts 3, whatever requestType is.
		if (result != null && result.length > 0) {
			switch (requestType) {
			
			// 彩种列表查询
			case 1 : {
				ArrayList loadList = new ArrayList();
				for (String token : result) {
					final String[] splits = StringUtils.splitByChar(token, ' ');
					if (splits != null) {
						if ("true".equalsIgnoreCase(splits[0])) {
							// Only true lines with exactly two fields become rows; a true line
							// with more or fewer fields is skipped. A line not starting with true
							// goes to the base class, and the list built so far is dropped with no
							// message 1.
							if(splits.length == 2)
								loadList.add(new ProductData(splits[1]));
							

						} else {
							super.dispatchResult(token);
							return;
						}
					}
				}
				AppUtils.logWarn("loadList.size="+loadList.size());
				bundle = new Bundle();
				bundle.putParcelableArrayList("transfer_data", loadList);
				
				Message msg = handler.obtainMessage();
				msg.setData(bundle);
				msg.what = 1;
				handler.sendMessage(msg);
				}
				break;
			//购买产品请求
			case 2 : {
				// Only the first line is read. true posts 5 and counts the buy; anything else goes
				// to the base class. A null split posts nothing.
				String[] splits = StringUtils.splitByChar(result[0], ' ');
				if (splits != null) {
					if ("true".equalsIgnoreCase(splits[0])) {
						handler.sendEmptyMessage(5);
						AppUtils.buyProductCount++;
					} else {
						super.dispatchResult(result[0]);
					}
				
				}
			}
				break;
			//关注产品请求	
			case 3 : {
				// Same pattern as the buy: true posts 8 and counts the follow.
				String[] splits = StringUtils.splitByChar(result[0], ' ');
				if (splits != null) {
					if ("true".equalsIgnoreCase(splits[0])) {
						handler.sendEmptyMessage(8);
						AppUtils.followProductCount++;
					} else {
						super.dispatchResult(result[0]);
					}
				}
			}
				break;
			
			}
			
		} else {
			handler.sendEmptyMessage(3);
		}
		
	}
	
	@Override
	protected final String[] fetch() throws InquiryException,
			UnsupportedEncodingException {
		String action = null;
		final int request_type = this.requestType;
		AppUtils.debugLog("request_type="+request_type);
		switch (request_type) {
		case 1 : {
			// The query code follows the current tab, so tab 2 uses AppUtils.queryCodes[2]. The
			// member id and session are added only when a session exists; otherwise the list query
			// goes without them.
			action = "http://m.lottery-client.example/Member/MemberCenter.aspx?QType=" + AppUtils.queryCodes[currentIndex];
			
			if (AppUtils.session != null) action = new StringBuilder(action).append("&MemberId=").append(AppUtils.accountName).append("&GUID=").append(AppUtils.session).toString();
			response = new InquiryResponse(action);
		}
			break;
			
		case 2 : {
			// Reads selectedProduct, so a buy query needs it to be non-null.
			final ProductData product = this.selectedProduct;
			action = "http://m.lottery-client.example/Member/MemberBuyProduct.aspx?GUID=" + AppUtils.session
					+ "&MemberId=" + AppUtils.accountName + "&TCID=" + product.productCode;
				
			// A monthly product is sent with ProID 0 and CStyle 2; any other product is sent
			// with ProID -1 and CStyle 0.
			if(product.monthly)
				response = new InquiryResponse(action + "&ProID=0"+"&CStyle=2");
			else
				response = new InquiryResponse(action + "&ProID=-1"+"&CStyle=0");

			}
			break;
			
		case 3 : {
			// The follow sends the product's own chargeStyle as CStyle, while the buy picks CStyle
			// from monthly.
			final ProductData product = this.selectedProduct;
			action = "http://m.lottery-client.example/Member/MemberProductAddAttention.aspx?GUID=" + AppUtils.session
					+ "&MemberId=" + AppUtils.accountName + "&TCID=" + product.productCode
					+ "&CStyle=" + product.chargeStyle;

			response = new InquiryResponse(action );
			}
			break;
			
		
		}

		// response is the field from InquiryBase; its lines are returned when it is set, and null
		// otherwise.
		if (response != null) {
			return response.getLines();
		}
		
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.debugLog("onActivityResult");
	}	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view;
		super.setWaitingEnabled(true);
		view = inflater.inflate(R.layout.layout_product_base, null);
		super.setMainView(view);

		View cur_view;
		final int tabCount = 4;
		// Each tab gets its own empty list before selectTab runs, because selectTab reads
		// listData[index].
		this.listData = new ArrayList[tabCount];
		for (int i = 0; i < tabCount; i ++) {		
			this.listData[i] = new ArrayList();

		}
		
		listView = (ListView) view.findViewById(R.id.ex_view);
		adapter = new ProductListAdapter(this);

		listView.setAdapter(adapter);
		LinearLayout top_layout = (LinearLayout)view.findViewById(R.id.layout_detail_top);
		ImageView icon;
		
		for (int i = 0; i < tabCount; ++ i) {
			cur_view = inflater.inflate(R.layout.classic_layout_buy_top_item, null);
			// The tab's index is stored as the view's tag.
			cur_view.setTag(i);
			final BuyPageHolder holder = new BuyPageHolder(this);
			icon = (ImageView) cur_view.findViewById(R.id.cur_item_show);

			cur_view.setOnClickListener(new BuyPageTagClickListener(this,cur_view));
			
			TextView textView = (TextView) cur_view.findViewById(R.id.top_txt);
			if(textView != null) {
				textView.setText(titleResIds[i]);
			}

			// Weight 1 on every tab splits the top bar evenly among the four.
			top_layout.addView(cur_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT , 1));
			holder.itemView = cur_view;
			holder.icon = icon;
			tabViews.add(holder);
		}
	
		/* must be called at last */
		this.selectTab(0);
	
	
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog is built against getParent() rather than this activity.
		BaseAlertDialog alert = DialogFactory.createDialog(getParent(), id);
		Dialog dialog = alert;

		switch (id) {
		case 1:
			// Reads selectedProduct; every showDialog(1) call in this class happens only after a
			// product is set.
			alert.setMessage(getString(R.string.txt_ask_buy_product) + selectedProduct.productName);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok),
					new BuyPageConfirmDialogListener(this, alert));
			alert.setCancelButton(R.string.btn_cancel);
			break;


		default:
			// Other ids fall back to the base class.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppUtils.debugLog("BuyMain :: onNewIntent" + intent.getIntExtra("last_index", 0));
		// The tab comes from last_index, 0 when absent; selectTab resets requestType to 1 and may
		// already start a list query.
		selectTab(intent.getIntExtra("last_index", 0));

		selectedProduct = (ProductData) intent.getSerializableExtra("buy_product_data");
		// Without buy_product_request_type, the value stays at the 1 that selectTab just set.
		this.requestType = intent.getIntExtra("buy_product_request_type", this.requestType);
		AppUtils.debugLog(">>>request_type=" + requestType + ", " + this.selectedProduct);
		// With no product, the intent only reloads the list.
		if (this.selectedProduct == null) {
			this.requestType = 1;
			startInquiry();
		} else {
			// Records the wanted action; the list-loaded branch of handleExtraMessage completes
			// it.
			pendingRequestType = this.requestType;
			
			switch (requestType) {

				case 2:
						// A list request that selectTab started reads requestType too: the buy
						// dialog then waits for the list, as a follow does.
						if (listData[currentIndex].isEmpty()) {
							this.requestType = 1;
							break;
						}
						// The tab already has rows, so the buy dialog opens at once and nothing
						// stays pending.
						pendingRequestType = -1;
						AppUtils.debugLog("showdialog 1");
						removeDialog(1);
						showDialog(1);
					break;
				//关注请求：先查询列表，再判断是否已经关注
				case 3:
						this.requestType = 1;
						startInquiry();
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.debugLog("IxrerenMain :: onRestart");
	}
	
}
