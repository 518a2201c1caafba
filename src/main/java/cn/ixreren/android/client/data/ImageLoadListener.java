/*
 * Callbacks for the start, success and failure of an image load.
 */
package cn.ixreren.android.client.data;

public interface ImageLoadListener {
	public void onLoadStart() ;
	public void onLoadSuccess() ;
	public void onLoadFailed() ;
}
