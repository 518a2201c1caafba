package cn.ixreren.android.client.data;

import android.graphics.Bitmap;

/**
 * Runs on the thread that called getBitmap, and only after a background load succeeds.
 */
public interface ImageCallback {
	//Not called when getBitmap finds the bitmap in the cache
	public void onBitmapLoaded(Bitmap bitmap);
}
