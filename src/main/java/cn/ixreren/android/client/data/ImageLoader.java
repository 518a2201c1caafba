package cn.ixreren.android.client.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.inquiry.InquiryResponse;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches bitmaps by URL behind SoftReference, so the GC may reclaim them under memory pressure.
 */
public final class ImageLoader {
	ImageLoadListener listener ;
	// Fetch threads write it while the caller's thread reads it.
	Map cache = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Blocks on the network, so it runs on ImageFetchThread. Returns null on any exception or when
	 * no data comes back.
	 */
	public static Bitmap fetchBitmap(String url){
		AppUtils.logWarn("load icon: " + url);
		try {
			InquiryResponse response = new InquiryResponse() ;
			response.requestBinary(url) ;
			byte[] data = response.getBinary();
			if(data != null){
				AppUtils.logWarn("get image data " + data.length) ;
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		AppUtils.logWarn("get image null") ;
		return null ;
	}
	
	// returns the cached bitmap. If missing, returns null, loads it in the background and passes it to the callback.
    public final Bitmap getBitmap(final String url, final ImageCallback imageCallback) {
        //if the bitmap is in cache
        if (cache.containsKey(url)) {
            // The reference may have been cleared, so a cache hit can still fall through to a
            // reload.
            Bitmap currentBitmapSR = ( (SoftReference<Bitmap>) cache.get(url) ).get()   ;
            if (currentBitmapSR != null)            	
                return currentBitmapSR;
        }
        //in case the bitmap is not in the cache or it was collected, we load it.
        final Handler handler = new ImageResultHandler(this, imageCallback, url) ;
        if(listener != null) listener.onLoadStart() ;
        // Every miss starts a new thread, including repeat calls for a URL that is still loading.
        new ImageFetchThread(this, url, handler).start() ;
        
        return null;
    }
    
    public final void clearCache(){
    	if(cache != null)
    	cache.clear() ;
    }
    
    public final void setListener( ImageLoadListener lis ) {
		this.listener = lis ;
	}
}
