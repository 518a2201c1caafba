/*
 * Opens the private SharedPreferences file "sys_preference" and keeps one editor on it for
 * subclasses to read and write through.
 */
package cn.ixreren.android.client.data;

import android.content.Context;
import android.content.SharedPreferences;

/** data层的支持类 */
public class PreferenceHelper {
	
	public PreferenceHelper(Context ctx){
		this(ctx, "sys_preference");
	}
	
	protected SharedPreferences prefs = null ;
	protected SharedPreferences.Editor editor  ;

	private PreferenceHelper(Context ctx, String prefName){
		prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE) ;
		editor = prefs.edit() ;
	}
}
