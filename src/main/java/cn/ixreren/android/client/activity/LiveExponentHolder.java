/*
 * Caches the fifteen text views of one live-odds row so a reused row can be filled without looking
 * each view up again; the byte argument is not read.
 */
package cn.ixreren.android.client.activity;

import android.widget.TextView;

/**
 * Holds the views of one live-odds row, stored as the row view's tag.
 */
final class LiveExponentHolder {

	final LiveExponentList list;

	TextView companyName;
	TextView gameStatus;
	TextView leagueType;
	TextView time;
	TextView homeTeamName;
	TextView visitorTeamName;
	TextView yzWin;
	TextView yz;
	TextView yzDawn;
	TextView europeWin;
	TextView europe;
	TextView europeDawn;
	TextView ballWin;
	TextView ball;
	TextView ballDawn;

	LiveExponentHolder(LiveExponentList list, byte b) {
		this.list = list;
	}
}
