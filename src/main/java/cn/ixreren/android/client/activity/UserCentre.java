/*
 * Shows the member's products as a paged list, fetching pages from the server as the user scrolls,
 * and lets a row trigger a purchase or expand its details. The inherited inquiry flow calls fetch,
 * then onResult, then handler messages that land in handleExtraMessage on the UI thread. The step
 * field picks which request fetch builds and how onResult reads the reply. Cover images are loaded
 * lazily on a separate HandlerThread. Results come back to the UI handler as message 4, where they
 * are put into the matching row holder.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.data.AllProduct;
import cn.ixreren.android.client.inquiry.InquiryBase;
import cn.ixreren.android.client.inquiry.InquiryException;
import cn.ixreren.android.client.inquiry.InquiryResponse;
import cn.ixreren.android.client.util.ScreenMetrics;
import cn.ixreren.android.client.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserCentre extends InquiryBase
implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	protected InquiryResponse productResponse;
	List<AllProduct> products = new ArrayList<AllProduct>();
	/**
	 * Row holders kept at the same indices as products, so index i in one list refers to index i
	 * in the other.
	 */
	List<UserCentreItemHolder> items;
	private ListView listView;
	private BaseAdapter adapter;
	private LinearLayout footerView;
	/**
	 * Paging window for the next list request: pageOffset is the start index, pageLength the
	 * count, and totalCount the server's total taken from the response code.
	 */
	private int pageOffset = 0;
	private int pageLength  = 10;
	private int totalCount = 0;
	/**
	 * Chooses the request in fetch and the parsing in onResult: 1 loads a page of the list, 3
	 * sends a purchase for the product at selectedIndex.
	 */
	int step = 1;
	private int selectedIndex=-1;
	/**
	 * Set in fetch and cleared in onResult, so onScroll skips starting another page while a
	 * request is in flight.
	 */
	private boolean loading=false;
	/**
	 * Created together with workThread on the first cover request; holds image bytes keyed by the
	 * product's iconPath.
	 */
	Hashtable iconCache;
	ArrayList<AllProduct> pendingProducts;
	
	private HandlerThread workThread;
	private Handler workHandler;
	
	// switches the next inquiry to the purchase request
	static void setBuyStep(UserCentre centre)
	{
		centre.step = 3;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txt_all_product);	  
        setWaitingEnabled(true);
        
        RelativeLayout main = (RelativeLayout)inflater.inflate(R.layout.layout_base_list,null);
        
    	super.setMainView(main);
        
    	items = new ArrayList();
    	
    	adapter = new UserCentreProductAdapter(this);
    	
    	listView = (ListView)findViewById(R.id.ex_view);
    	// Divider thickness is scaled by screen density, so 2 becomes 2 px at density 1.0 and 6 px
    	// at 3.0.
    	listView.setDividerHeight((int)(2 * ScreenMetrics.getDensity()));
    	
		
		footerView=(LinearLayout) inflater.inflate(R.layout.layout_list_foot, null);
		footerView.setBackgroundResource(R.drawable.product_head_bg);
		// The footer starts hidden and is shown only once a loaded page shows that more rows
		// remain.
		footerView.setVisibility(View.GONE);
		
    	listView.addFooterView(footerView);
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	listView.setOnScrollListener(this);
    	
		startInquiry();
		
		// Counted on every creation and on every new intent.
		AppUtils.userCentreCount++;
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	
    	// Resets to the first page and empties the list before reloading, so rows from the
    	// previous intent do not stay on screen.
    	pageOffset = 0;
    	this.selectedIndex=-1;
    	step = 1;
    	products.clear();
    	
    	if(adapter != null)
    	{
    		adapter.notifyDataSetChanged();
    	}
    	
    	startInquiry();
    	
    	AppUtils.userCentreCount++;
    }
    
    @Override
    protected final String[] fetch() throws InquiryException,UnsupportedEncodingException{
    	
    	loading=true;
    	String url = null;
    	
    	String[] lines = null;
    	switch(step)
    	{
    		case 1:
    			{ 
    				url = "http://m.service.example/Member/MemberProductInfo.aspx?GUID="+AppUtils.session+
    							  "&MemberId="+AppUtils.accountName+
    							  "&Index="+pageOffset+
    							  "&Length="+pageLength;
    				
    				response = new InquiryResponse(url);
    				lines = response.getLines();
    			}
    			break;
    		case 3:
    		{	
    				// Needs selectedIndex to point at a loaded product, which onItemClick sets
    				// before any purchase dialog is shown.
    				AllProduct p = products.get(selectedIndex);
    				
    				url = "http://m.service.example/Member/MemberBuyProduct.aspx?GUID="+AppUtils.session+
							"&MemberId="+AppUtils.accountName +
							"&TCID="+p.code;
    				
    				int CStyle = 0;
    				int proID = 0;
		    		// Picks the purchase parameters from the product state: unlocked gives CStyle
		    		// 2 and ProID 0, read gives ProID equal to the productId, and otherwise ProID
		    		// is -1 with CStyle 0.
		    		if(p.unlocked)
		    		{
		    			CStyle = 2;
		    		}
		    		else if(p.read)
		    		{
	    				proID = p.productId;
		    		}
		    		else
		    		{
		    			proID = -1;
		    		}
	    			
		    		url +="&ProID="+proID+"&CStyle="+CStyle;
    				
    				lines = new InquiryResponse(url).getLines();
	    			
    		}
    		break;
    		default:
    		break;
    	}
    	return lines;
    	
    }
    
    @Override
    protected final void handleExtraMessage(Message message){
    	Bundle bundle=message.getData();
    	String errorCode=bundle.getString("params_error_code");
    	
    	ArrayList arr = null;
    	AllProduct p = null;
    	boolean hasMoreData=false;
    	int position = 0;
    	
    	switch(message.what)
    	{
    		case 65:
    			
    			arr = bundle.getParcelableArrayList("transfer_data");
    			
    			if(arr != null)
    			{
    				products.addAll(arr);
    				adapter.notifyDataSetChanged();
    			}
    			
    			// Example: with 10 of 25 products loaded the footer stays visible; once 25 are
    			// loaded it is hidden.
    			if(products.size()<totalCount)
    			{
    				footerView.setVisibility(View.VISIBLE);
    			}else{
    				footerView.setVisibility(View.GONE);
    			}
    			
    			break;
    		case 66:
    			
    			// An error toast appears only while the list is still empty; if earlier pages are
    			// loaded, an empty page is silent.
    			if(products.size()==0)
    			{
    				AppUtils.showToast(UserCentre.this, AppUtils.getHttpErrorMessage(this, errorCode));
    			}
    			
    			// Example: offset 0, length 10, 4 products and a response code of 25 give 10 < 25,
    			// so the footer stays. Once removed, the footer is not added back by this class.
    			hasMoreData = (pageOffset+pageLength < Math.max(products.size(), response.getCode()));
    			
    			if(footerView!=null){
    				if(hasMoreData){
    					footerView.setVisibility(View.VISIBLE);
    				}else{
    					footerView.setVisibility(View.GONE);
    					listView.removeFooterView(footerView);
    				}
    			}
    			break;
    		case 67:
    			AppUtils.showToast(UserCentre.this, AppUtils.getHttpErrorMessage(this, errorCode));
    			break;
    			
    		case 5:
    			
    			AppUtils.showToastRes(UserCentre.this, R.string.buy_product_succ);
    			
    			adapter.notifyDataSetChanged();
    			
    			break;
    		case 6:
    			
    			AppUtils.showToast(UserCentre.this,getString(R.string.buy_product_failed)+" - "+AppUtils.getHttpErrorMessage(UserCentre.this, errorCode));
    			
    			break;
    			
    		case 8:
    			
    			AppUtils.showToastRes(UserCentre.this, R.string.attention_product_succ);
    			
    			adapter.notifyDataSetChanged();
    			
    			break;
    			
    		case 9:
    			
    			AppUtils.showToast(UserCentre.this,getString(R.string.attention_product_failed)+" - "+AppUtils.getHttpErrorMessage(UserCentre.this, errorCode));
    			
    			break;
    		case 4:
    			
    			byte[] image=bundle.getByteArray("bitmap");

    			p = (AllProduct)bundle.getSerializable("transfer_data");
    			
    			if(p != null && image != null)
    			{
    				// Both a cached image and a freshly fetched one arrive here. A decode failure
    				// leaves the product without a cover.
    				Bitmap bitmap=BitmapFactory.decodeByteArray(image, 0, image.length);
    				if(bitmap != null)
    				{
    					p.coverBitmap = bitmap;
	    				
    					// The holder is found by the product's position in products, which relies
    					// on items lining up with products.
    					position = products.indexOf(p);
    					
	    				UserCentreItemHolder holder=items.get(position);
	    				holder.authorIconView.setImageBitmap(bitmap);
    				}
    			}
    			
    			break;	
    		default:
    			break;
    	}
    	
    }
    
    @Override
    protected final void onResult(String[] lines)
    {
        AllProduct p = null;
        ArrayList arr = null;
    	
    	switch(step)
    	{
    		case 1:
    			
    			//从服务器端拉已买产品列表
    			
    			totalCount = response.getCode();
    			
    			// The reply is a run of records: a line starting with "true" starts a new product
    			// from the text after those four characters, and the non-blank lines after it are
    			// appended to that product. A line starting with "false" hands the reply to
    			// dispatchResult and stops.
    			if(lines!=null&&lines.length>0){
    				
    				arr = new ArrayList();
    				
	    			for(String line : lines)
	    			{
	    				if(line.startsWith("true"))
	    				{
	    					line = line.substring(4).trim();
	    					
	    					p = new AllProduct(line);
	    					
	    					arr.add(p);
	    				}
	        			else if(line.startsWith("false"))
	        			{
	        				// Returns right away, so products parsed before the failure line are
	        				// never posted.
	        				super.dispatchResult(line);
	        				loading=false;
	        				return;
	        			}
	        			else
	        			{
	        				if(line.trim().length()>0 && p != null )
	        				{
	        					p.appendLines(line);
	        				}
	        			}
	    			}
	    			
	    			Bundle bundle=new Bundle();
	    			
	    			bundle.putParcelableArrayList("transfer_data", arr);
					Message message=handler.obtainMessage();
					
					message.setData(bundle);
					message.what = 65;
					
					// The parsed page is sent to the UI thread as message 65, where it is appended
					// and the adapter is refreshed.
					handler.sendMessage(message);
					
    			}else{
    				
    				handler.sendEmptyMessage(66);
    			}
    			
    			break;
    		case 3:
    			
    			//提交购买产品的请求，购买结果
    			
    			if(lines != null && lines.length>0)
    			{
    				// The first line is split on spaces. A first token of "true" means success;
    				// otherwise the second token is sent on as the error code.
    				String[] data=StringUtils.splitByChar(lines[0], ' ');
    				
    				if(data!=null){
    					
    					if("true".equalsIgnoreCase(data[0])){
    						
    						handler.sendEmptyMessage(5);
    						
    						AppUtils.buyProductCount++;
    					}else{
    						Message	message=handler.obtainMessage();
    						
    						message.what=6;
    						
    						Bundle bundle=new Bundle();
    						bundle.putString("params_error_code", data[1]);
    						message.setData(bundle);
    						handler.sendMessage(message);
    					}
    				}
    			}
    			
    			break;
    		case 4:
    			
    			//提交关注产品的请求，关注结果
    			
    			if(lines != null && lines.length>0)
    			{
    				// Parsed the same way as the purchase reply, but it reports through messages 8
    				// and 9.
    				String[] data=StringUtils.splitByChar(lines[0], ' ');
    				
    				if(data!=null){
    					
    					if("true".equalsIgnoreCase(data[0])){
    						
    						handler.sendEmptyMessage(8);
    					}else{
    						Message	message=handler.obtainMessage();
    						
    						message.what=9;
    						
    						Bundle bundle=new Bundle();
    						bundle.putString("params_error_code", data[1]);
    						message.setData(bundle);
    						handler.sendMessage(message);
    					}
    				}
    			}
    			
    			break;	
    		default:
    			break;
    	}
    	loading=false;
    	
		return;
	}
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dlg = null;
    	// The dialog is built on the parent activity. Cases 1 and 2 show the same text and differ
    	// only in the listener class attached to the buy button.
    	BaseAlertDialog d = DialogFactory.createDialog(this.getParent(), id);
    	
    	
    	switch (id) {
		case 1:
			
			d.setMessage("您还没有订阅本产品!");
			
			d.setButton(DialogInterface.BUTTON1, getString(R.string.btn_buy_pro), new UserCentreLogoutListener(
					this, d));
			
			d.setCancelButton( R.string.btn_cancel);
			
			dlg = d;
			break;
		case 2:
			
			d.setMessage("您还没有订阅本产品!");
			
			d.setButton(DialogInterface.BUTTON1, getString(R.string.btn_buy_pro), new UserCentreLogoutConfirmListener(
					this, d));
			
			d.setCancelButton( R.string.btn_cancel);
			
			dlg = d;
			break;
    	default:
    		dlg = super.onCreateDialog(id);
    		break;
    	}
    	return dlg;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	
    	UserCentreItemHolder holder = null;
    	
		// A click counts only for a row that has a holder and whose details are closed; clicks on
		// the footer or on an open row are ignored.
		if(position<items.size() && !items.get(position).isDetailVisible())
		{
			holder = items.get(position);
		}else{
			return;
		}
		
    	if(holder!=null){   		
        	this.selectedIndex=position;
        	AllProduct p = products.get(position);
        	
        	if(p!=null){
	        	// Bought products open dialog 1 and read ones open dialog 2; only other products
	        	// expand inline, loading their cover first if they have none.
	        	if(p.bought){
	        		showDialog(1);
	        	}else if(p. read){
	        		showDialog(2);
	        	}else{
	        		
	        		//检查是否需要拉图片
	        		
	        		if(p.coverBitmap == null)
	        		{
	        			// The worker thread, its queue and the cache are created once on the first
	        			// cover request and then reused for later clicks.
	        			if(workThread == null)
	        			{
	        				pendingProducts = new ArrayList();
	        				iconCache = new Hashtable();
	        				
	        				String workerName = "work-icon";
	        		        workThread = new HandlerThread(workerName);
	        		        
	        		        workThread.start();
	        		        
	        		        workHandler = new UserCentreImageHandler(this, workThread.getLooper());
	        			}
	        			
	        			synchronized(pendingProducts)
	        			{	        		
		    				if (this.selectedIndex >= 0
									&& this.selectedIndex < products.size()) 
							{
								p = products.get(this.selectedIndex);
								
								if(p != null)
								{
									byte[] image = (byte[])iconCache.get(p.iconPath);
									
									// A cached image is posted straight to the UI handler as
									// message 4. Otherwise the product is queued and the worker is
									// sent message 1.
									if(image != null)
									{
										Message	msg=handler.obtainMessage();
										
										msg.what = 4;
										Bundle bundle=new Bundle();
										
										bundle.putByteArray("bitmap", image);
										bundle.putSerializable("transfer_data", p);
										
										msg.setData(bundle);
					    				
										handler.sendMessage(msg);
	
									}else{
		    							pendingProducts.add(p);
		    							
		    				    		workHandler.sendEmptyMessage(1);
									}
								}
								
							}	
	        			}
	        		}
	        		
		        	holder.toggleDetail();
	        	}
        	}
    	}
    
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the cover loader's thread ends with the screen
		if (workThread != null)
			workThread.quit();
	}

	@Override
	public void onScroll(AbsListView view, int visibleItem, int visibleCount,
			int totalCount) {

		if(loading)
			return;

		// The sum of first and visible count is the index just past the last visible row;
		// decremented below, it becomes the last visible index. The parameter totalCount is the
		// list's row count and hides the field of the same name, so the field is written with
		// this.
		visibleItem = visibleItem + visibleCount;

		if(totalCount<this.totalCount)
		{
			visibleItem--;
			if(visibleItem>=this.pageOffset+this.pageLength && !loading){
				
				// Example: with a total of 25, offset 0, length 10 and 10 loaded, seeing row 10
				// moves the offset to 10. The remaining count is 15, so the length stays 10. At 20
				// loaded the offset becomes 20 and the length min(5, 10) = 5.
				int avLen = Math.abs(this.products.size()-this.totalCount);
				
				if(this.pageOffset < this.totalCount)
				{
					this.pageOffset += this.pageLength;
					this.pageLength = Math.min(avLen, this.pageLength);
				}

				step = 1;
				// Later pages load without the waiting indicator used for the first one.
				this.setWaitingEnabled(false);
				startInquiry();
			}

		}else{
			footerView.setVisibility(View.GONE);
		}
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
