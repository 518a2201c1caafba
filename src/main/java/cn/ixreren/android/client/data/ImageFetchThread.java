/*
 * A background thread downloads one URL's bitmap, caches it softly in the owner's map and posts it
 * to the handler as the obj of a message with what 0. It then reports success or failure to the
 * owner's listener.
 */
package cn.ixreren.android.client.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.ixreren.android.client.AppUtils;

import java.lang.ref.SoftReference;

final class ImageFetchThread extends Thread{
	final ImageLoader owner ;
	private final String url ;
    private final Handler handler ;
    
    ImageFetchThread(ImageLoader owner_, String url_, Handler handler_){
    	owner = owner_ ;
    	url = url_ ;
    	handler = handler_ ;
    }
    
    @Override
    public final void run(){
        Bitmap bitmap = ImageLoader.fetchBitmap(url);
        
        AppUtils.logWarn("load image from url: " + bitmap );
		if(bitmap != null){
			// The cache entry is stored before the message is sent, so a getBitmap call made from
			// the callback finds it.
			owner.cache.put(url, new SoftReference(bitmap)) ;
			
			Message msg = handler.obtainMessage(0, bitmap);
	        handler.sendMessage(msg);
	        if(owner.listener != null){
				owner.listener.onLoadSuccess();
			}
		}else{
			if(owner.listener != null){
				owner.listener.onLoadFailed();
			}
		}
		
    }
};
