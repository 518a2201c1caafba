/*
 * Reads and writes the lottery home page's cached news and history strings through the editor and
 * prefs inherited from PreferenceHelper, committing each write at once.
 */
package cn.ixreren.android.client.activity;

import android.content.Context;

import cn.ixreren.android.client.data.PreferenceHelper;

/**
 * 彩票首页用到的一些配置
 */
final class LotteryHomePrefs extends PreferenceHelper {

	final LotteryHome home;

	public LotteryHomePrefs(LotteryHome home, Context context) {
		super(context);
		this.home = home;
	}

	public final void setLotteryNews(String data) {
		editor.putString("lottery_news", data).commit();
	}

	public final String getLotteryHistory() {
		// Null when no history has been saved yet.
		return prefs.getString("lottery_history", null);
	}

	public final void setLotteryHistory(String data) {
		editor.putString("lottery_history", data).commit();
	}

}
