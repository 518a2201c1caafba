package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

/**
 * One live odds row. All thirteen comma fields are kept as text, in record order.
 */
public class LiveExponentData implements Parcelable, Serializable {

	// 原始数据
	public String rawData;

	public String matchId;
	public String leagueName;
	public String homeName;
	public String awayName;
	public String startTime;
	public String halfScore;
	public String fullScore;
	public String indexOdds;
	public String handicap;
	public String sizeOdds;
	public String status;
	public String minute;
	public String extra;

	public LiveExponentData() {

	}

	public LiveExponentData(String raw) {
		rawData = raw;
		if (rawData != null) {
			// values[12] is read unconditionally, so a line with fewer than thirteen fields
			// throws.
			String[] values = StringUtils.splitByString(rawData, ",");
			AppUtils.debugLog(rawData);
			if (values != null) {
				matchId = values[0];
				leagueName = values[1];
				homeName = values[2];
				awayName = values[3];
				startTime = values[4];
				halfScore = values[5];
				fullScore = values[6];
				indexOdds = values[7];
				handicap = values[8];
				sizeOdds = values[9];
				status = values[10];
				minute = values[11];
				extra = values[12];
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
