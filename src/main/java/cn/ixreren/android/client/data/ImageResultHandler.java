/*
 * Because of the no-argument Handler constructor, it runs on the looper of the thread that built
 * it in getBitmap. It passes the message's bitmap to the callback.
 */
package cn.ixreren.android.client.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.ixreren.android.client.AppUtils;

final class ImageResultHandler extends Handler{
	final ImageLoader owner ;
	private final ImageCallback callback ;
	private final String url ;
    
    ImageResultHandler(ImageLoader owner_, ImageCallback imageCallback, String url_){
    	owner = owner_ ;
    	callback = imageCallback ;
    	url = url_ ; 
    }
	
	@Override 
	public final void handleMessage(Message msg){
		AppUtils.logWarn("handleEvent " + msg.obj) ; 
		callback.onBitmapLoaded( (Bitmap)msg.obj );
    }
};
