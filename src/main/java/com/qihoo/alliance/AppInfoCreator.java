/*
 * Parcel creator for AppInfo: it rebuilds one through its Parcel constructor and makes arrays of
 * the requested size.
 */
package com.qihoo.alliance;

import android.os.Parcel;
import android.os.Parcelable;

class AppInfoCreator implements Parcelable.Creator<AppInfo> {

	@Override
	public AppInfo createFromParcel(Parcel in) {
		return new AppInfo(in);
	}

	@Override
	public AppInfo[] newArray(int size) {
		return new AppInfo[size];
	}
}
