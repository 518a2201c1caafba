/*
 * Holds one row of live odds for a match, parsed from a comma-separated record of thirteen text
 * fields: match time, league, home and away names, then three asian*, three europe* and three
 * over/goal/under fields. No field is converted to a number, so malformed figures pass through
 * unchanged. Only the raw record is written to a Parcel and parsed again on the other side.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class LiveExponentData implements Parcelable, Serializable {

	// 原始数据
	public String rawData;

	public String matchTime;
	public String leagueName;
	public String homeName;
	public String awayName;
	public String asianHome;
	public String asianLine;
	public String asianAway;
	public String europeHome;
	public String europeDraw;
	public String europeAway;
	public String overOdds;
	public String goalLine;
	public String underOdds;

	public LiveExponentData() {

	}

	public LiveExponentData(String raw) {
		rawData = raw;
		if (rawData != null) {
			String[] values = StringUtils.splitByString(rawData, ",");
			// The record is logged after it has been split; with fewer than thirteen fields an
			// ArrayIndexOutOfBoundsException is thrown at the first missing index, after the
			// earlier fields are already assigned.
			AppUtils.debugLog(rawData);
			if (values != null) {
				matchTime = values[0];
				leagueName = values[1];
				homeName = values[2];
				awayName = values[3];
				asianHome = values[4];
				asianLine = values[5];
				asianAway = values[6];
				europeHome = values[7];
				europeDraw = values[8];
				europeAway = values[9];
				overOdds = values[10];
				goalLine = values[11];
				underOdds = values[12];
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rawData);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<LiveExponentData> CREATOR = new Parcelable.Creator<LiveExponentData>() {
		public LiveExponentData createFromParcel(Parcel in) { return new LiveExponentData(in.readString()); }
		public LiveExponentData[] newArray(int size) { return new LiveExponentData[size]; }
	};
}
