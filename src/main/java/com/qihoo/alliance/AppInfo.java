package com.qihoo.alliance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述消息来源或响应信息中的应用信息
 * 
 */
public class AppInfo implements Parcelable {
    public String appName;
    public int versionCode;
    public String versionName;
    public long timeStamp;
    public String qSDKVersion;

    public AppInfo() {

    }

    AppInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeLong(timeStamp);
        dest.writeString(qSDKVersion);
    }

    private void readFromParcel(Parcel in) {
        appName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        timeStamp = in.readLong();
        qSDKVersion = in.readString();
    }

    /**
     * Used by getParcelableExtra to rebuild instances from an intent.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();
}
