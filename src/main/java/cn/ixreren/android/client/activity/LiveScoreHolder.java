/*
 * Caches the team, time, league and score text views of one live-score row for reuse; the
 * constructor's byte argument is not read.
 */
package cn.ixreren.android.client.activity;

import android.widget.TextView;

/**
 * Holds the views of one live-score row, stored as the row view's tag.
 */
final class LiveScoreHolder {

	final LiveScoreList list;

	TextView homeTeamName;
	TextView visitorTeamName;
	TextView gameTime;
	TextView leagueName;
	TextView scoreHomeLive;
	TextView scoreVisitorLive;
	TextView halfTimeScoreHome;
	TextView halfTimeScoreVisitor;
	TextView scoreHome;
	TextView scoreVisitor;

	LiveScoreHolder(LiveScoreList list, byte b) {
		this.list = list;
	}
}
