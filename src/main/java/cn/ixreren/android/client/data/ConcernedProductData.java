/*
 * Holds a watched product's query code, name and product code, parsed from a '^'-separated record
 * and all kept as text. The raw record is the only Parcel payload, so any field assigned after
 * construction goes back to its parsed value when the object is unparcelled.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class ConcernedProductData implements Parcelable, Serializable {

	public String rawData;

	public String productName;
	public String queryCode;
	public String productCode;

	public ConcernedProductData() {

	}

	/**
	 * Record order is queryCode^productName^productCode; all three stay text, so no numeric check happens.
	 */
	public ConcernedProductData(String raw) {
		rawData = raw;
		if (rawData != null) {
			// queryCode^productName^productCode
			String[] values = StringUtils.splitByChar(rawData, '^');
			// Fewer than three fields throws ArrayIndexOutOfBoundsException out of the
			// constructor; any fields after the third are ignored.
			if (values != null) {
				queryCode = values[0];
				productName = values[1];
				productCode = values[2];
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
	public static final Parcelable.Creator<ConcernedProductData> CREATOR = new Parcelable.Creator<ConcernedProductData>() {
		public ConcernedProductData createFromParcel(Parcel in) { return new ConcernedProductData(in.readString()); }
		public ConcernedProductData[] newArray(int size) { return new ConcernedProductData[size]; }
	};
}
