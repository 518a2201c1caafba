/*
 * Holds a league's id, name, category and round parsed from a comma-separated record, and keeps
 * the raw record as the only Parcel payload.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class LeagueData implements Parcelable, Serializable {

	public String rawData;

	public int leagueId;
	public String name;
	public String category;
	public int round;

	public LeagueData() {

	}

	public LeagueData(String raw) {
		rawData = raw;
		if (rawData != null) {
			// leagueId,name,category,round
			String[] values = StringUtils.splitByString(rawData, ",");

			// leagueId and round, fields 0 and 3, must be decimal integers or Integer.parseInt
			// throws NumberFormatException; fewer than four fields throws
			// ArrayIndexOutOfBoundsException.
			leagueId = Integer.parseInt(values[0]);
			name = values[1];
			category = values[2];
			round = Integer.parseInt(values[3]);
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
	public static final Parcelable.Creator<LeagueData> CREATOR = new Parcelable.Creator<LeagueData>() {
		public LeagueData createFromParcel(Parcel in) { return new LeagueData(in.readString()); }
		public LeagueData[] newArray(int size) { return new LeagueData[size]; }
	};
}
