/*
 * Shows the about screen: it sets the title, places the about layout in the main view, and fills
 * the version label with the version text and the app's version name.
 */
package cn.ixreren.android.client.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.base.ActivityBase;

/**
 * 
 * 功能说明：关于我们
 * 
 * 
 */
public class About extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about);
		super.setMainView((ScrollView) inflater.inflate(R.layout.layout_about,null));
		
		TextView txtVer = (TextView)findViewById(R.id.txt_version);
		// The version label is optional in the layout; without it, nothing is written.
		if(txtVer != null) {
			txtVer.setText(getString(R.string.version) + " " + AppUtils.getVersionName(this));
		}
	}

}
