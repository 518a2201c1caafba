package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class ProductData implements Parcelable , Serializable {

	public String raw, productCode, productName;
	public int type;
	public boolean enabled;//非1为false
	public int state; //1为已关注，其他为未关注
	public int sortKey;

	/**
	 * Expects code^name^type^enabled^state^sortKey, with at least six fields. The numeric fields
	 * go through Integer.parseInt, which throws on non-numeric text.
	 */
	public ProductData(String recv){
		raw = recv ;
		if(raw != null){
			String[] s = StringUtils.splitByChar(raw, '^');
			if(s != null){
				this.productCode = s[0] ;
				this.productName = s[1];
				this.type = Integer.parseInt(s[2]);
				this.enabled = Integer.parseInt(s[3]) == 1;
				this.state = Integer.parseInt(s[4]) ;
				this.sortKey = Integer.parseInt(s[5]) ;
			}
		}
	}
	
	public ProductData(){
		
	}
	
	/**
	 * Compares code and name only; productCode must be non-null on this side.
	 */
	public final boolean isSameProduct(ProductData other){
		if(other != null){
			if(productCode.equals(other.productCode) && productName.equals(other.productName)){
				return true;
			}
		}
		return false;
	}
	
	public final boolean isActive(){
		return this.state == 1 ;
	}

	/* Parcelable实现 */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only raw is written; the String constructor derives every other field from it.
		dest.writeString(raw);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<ProductData> CREATOR = new Parcelable.Creator<ProductData>() {
		public ProductData createFromParcel(Parcel in) { return new ProductData(in.readString()); }
		public ProductData[] newArray(int size) { return new ProductData[size]; }
	};
}
