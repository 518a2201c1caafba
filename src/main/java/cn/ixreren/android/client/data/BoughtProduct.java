package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class BoughtProduct implements Parcelable, Serializable {
	
	public String rawData;
	
	public String productCode;
	public String queryCode;
	public String productName;
	public int daysLeft;
	public String memberName;
	public String statusText;
	public int active;
	public int price;
	
	public BoughtProduct() {
		
	}
	
	/**
	 * Expects at least eight '^' fields: productCode, queryCode, productName, daysLeft, memberName,
	 * statusText, active, price. Fewer fields or non-numeric counts throw from the constructor.
	 */
	public BoughtProduct(String raw) {
		rawData = raw;
		if (rawData != null) {
			String[] values = StringUtils.splitByChar(rawData, '^');
			if (values != null) {
				productCode = values[0];
				queryCode = values[1];
				productName = values[2];
				daysLeft = Integer.parseInt(values[3]);
				memberName = values[4];
				statusText = values[5];
				active = Integer.valueOf(values[6]);
				price = Integer.parseInt(values[7]);
			}
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the raw record is parcelled.
		dest.writeString(rawData);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<BoughtProduct> CREATOR = new Parcelable.Creator<BoughtProduct>() {
		public BoughtProduct createFromParcel(Parcel in) { return new BoughtProduct(in.readString()); }
		public BoughtProduct[] newArray(int size) { return new BoughtProduct[size]; }
	};
}
