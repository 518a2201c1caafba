/*
 * Holds one product parsed from a ^-separated record and carries it between components by parcel
 * or Java serialization. The parcel holds only raw, which CREATOR parses again. As a result,
 * fields set after construction, or on an instance from the no-arg constructor, do not survive
 * parceling.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class ProductData implements Parcelable , Serializable {

	public String raw, productCode, productName;
	public int price;
	public boolean monthly;//非1为false
	public int followState; //1为已关注，其他为未关注
	public int chargeStyle;

	/**
	 * Expects code^name^price^monthly^followState^chargeStyle, with at least six fields. The numeric fields
	 * go through Integer.parseInt, which throws on non-numeric text.
	 */
	public ProductData(String recv){
		raw = recv ;
		// A null record leaves every field at its default.
		if(raw != null){
			String[] s = StringUtils.splitByChar(raw, '^');
			if(s != null){
				this.productCode = s[0] ;
				this.productName = s[1];
				this.price = Integer.parseInt(s[2]);
				this.monthly = Integer.parseInt(s[3]) == 1;
				this.followState = Integer.parseInt(s[4]) ;
				this.chargeStyle = Integer.parseInt(s[5]) ;
			}
		}
	}
	
	public ProductData(){
		
	}
	
	public final boolean isSameProduct(ProductData other){
		if(other != null){
			// Products match on code and name alone; price, flags and charge style are ignored.
			if(productCode.equals(other.productCode) && productName.equals(other.productName)){
				return true;
			}
		}
		return false;
	}
	
	public final boolean isFollowed(){
		return this.followState == 1 ;
	}

	/* Parcelable实现 */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(raw);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<ProductData> CREATOR = new Parcelable.Creator<ProductData>() {
		public ProductData createFromParcel(Parcel in) { return new ProductData(in.readString()); }
		public ProductData[] newArray(int size) { return new ProductData[size]; }
	};
}
