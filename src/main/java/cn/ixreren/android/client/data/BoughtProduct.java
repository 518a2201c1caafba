package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class BoughtProduct implements Parcelable, Serializable {
	
	public String rawData;
	
	public String orderId;
	public String queryCode;
	public String userName;
	public int quantity;
	public String memberName;
	public String statusText;
	public int amount;
	public int price;
	
	public BoughtProduct() {
		
	}
	
	/**
	 * Expects at least eight '^' fields: orderId, queryCode, userName, quantity, memberName,
	 * statusText, amount, price. Fewer fields or non-numeric counts throw from the constructor.
	 */
	public BoughtProduct(String raw) {
		rawData = raw;
		if (rawData != null) {
			String[] values = StringUtils.splitByChar(rawData, '^');
			if (values != null) {
				orderId = values[0];
				queryCode = values[1];
				userName = values[2];
				quantity = Integer.parseInt(values[3]);
				memberName = values[4];
				statusText = values[5];
				amount = Integer.valueOf(values[6]);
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
