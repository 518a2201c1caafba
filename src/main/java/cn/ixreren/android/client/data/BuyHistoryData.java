/*
 * Holds one purchase-history row parsed from a '^'-separated record of title, count, price, date
 * and status. The raw record is kept because it is the only thing written to a Parcel, and the
 * creator rebuilds the object by parsing it again.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class BuyHistoryData implements Parcelable, Serializable {
	public String rawData;

	public String title;
	public int count;
	public int price;
	public String date;
	public String status;

	public BuyHistoryData() {

	}

	public BuyHistoryData(String raw) {
		rawData = raw;
		if (rawData != null) {
			String[] values = StringUtils.splitByChar(rawData, '^');
			if (values != null) {
				title = values[0];
				// count and price must be decimal integers or Integer.parseInt throws
				// NumberFormatException; fewer than five fields throws
				// ArrayIndexOutOfBoundsException.
				count = Integer.parseInt(values[1]);
				price = Integer.parseInt(values[2]);
				date = values[3];
				status = values[4];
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
	public static final Parcelable.Creator<BuyHistoryData> CREATOR = new Parcelable.Creator<BuyHistoryData>() {
		public BuyHistoryData createFromParcel(Parcel in) { return new BuyHistoryData(in.readString()); }
		public BuyHistoryData[] newArray(int size) { return new BuyHistoryData[size]; }
	};
}
