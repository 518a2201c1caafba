/*
 * Holds an id and a name parsed from a comma-separated record, keeping the raw text so the
 * Parcelable creator can rebuild the object.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class CompanyData implements Parcelable, Serializable {

	public String rawData;

	public int id;
	public String name;

	public CompanyData() {

	}

	public CompanyData(String raw) {
		rawData = raw;
		if (rawData != null) {
			// id,name
			String[] values = StringUtils.splitByString(rawData, ",");
			if (values != null) {
				// The id must be a decimal integer or parseInt throws NumberFormatException; fewer
				// than two fields throws ArrayIndexOutOfBoundsException.
				id = Integer.parseInt(values[0]);
				name = values[1];
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null rawData goes through the Parcel as null and comes back as an object with no
		// fields set.
		dest.writeString(rawData);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<CompanyData> CREATOR = new Parcelable.Creator<CompanyData>() {
		public CompanyData createFromParcel(Parcel in) { return new CompanyData(in.readString()); }
		public CompanyData[] newArray(int size) { return new CompanyData[size]; }
	};
}
