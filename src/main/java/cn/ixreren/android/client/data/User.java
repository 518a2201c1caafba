package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

public class User implements Parcelable , Serializable {
	public String raw ;
	public String account, userName, mobile;
	public int balance, score;
	public String email ;
		
	/**
	 * Expects account^userName^mobile^email^balance^score. balance and score are parsed as floats
	 * and truncated, so "3.7" gives 3.
	 */
	public User(String recv){
		this.raw = recv ;
		if(this.raw != null){
			String[] s = StringUtils.splitByChar(this.raw, '^');
			account = s[0] ;
			userName = s[1] ;
			mobile = s[2] ;
			email = s[3] ;
			balance = (int) Float.parseFloat(s[4]) ;
			score = (int) Float.parseFloat(s[5]);
		}
	}
	
	public User(){
		
	}
	
	/* Parcelable实现 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only raw is written; the String constructor rebuilds the fields from it.
		dest.writeString(this.raw) ;
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) { return new User(in.readString()); }
		public User[] newArray(int size) { return new User[size]; }
	};
}
