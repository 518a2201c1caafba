/*
 * Holds one recharge-history row parsed from a '^'-separated record ordered orderNo, amount, time,
 * status, all kept as text. Only the raw record goes into a Parcel, so an unparcelled copy is
 * rebuilt by running the same parse.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class ChargeHistoryData implements Parcelable, Serializable {

	public String rawData;

	public String time;
	public String amount;
	public String orderNo;
	public String status;

	/**
	 * The parser never fills balance; it stays "0" unless a caller assigns it, and that value is
	 * lost through a Parcel.
	 */
	public String balance = "0";

	public ChargeHistoryData() {

	}

	public ChargeHistoryData(String raw) {
		rawData = raw;
		if (rawData != null) {
			// Every non-null record is sent to the debug log before it is parsed.
			AppUtils.debugLog(rawData);
			String[] values = StringUtils.splitByChar(rawData, '^');
			if (values != null) {
				orderNo = values[0];
				amount = values[1];
				time = values[2];
				status = values[3];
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
	public static final Parcelable.Creator<ChargeHistoryData> CREATOR = new Parcelable.Creator<ChargeHistoryData>() {
		public ChargeHistoryData createFromParcel(Parcel in) { return new ChargeHistoryData(in.readString()); }
		public ChargeHistoryData[] newArray(int size) { return new ChargeHistoryData[size]; }
	};
}
