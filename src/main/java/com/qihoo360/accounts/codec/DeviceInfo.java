package com.qihoo360.accounts.codec;

import android.content.Context;
import android.provider.Settings;

/** The device id sent as "mid" and used to key the local account store. */
public class DeviceInfo {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a device without ANDROID_ID gets an empty id.
        return id != null ? id : "";
    }
}
