/*
 * Rebuilds Lottery objects from parcels through the Lottery(Parcel) constructor and sizes typed
 * Lottery arrays.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LotteryCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Lottery(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Lottery[size];
	}
}
