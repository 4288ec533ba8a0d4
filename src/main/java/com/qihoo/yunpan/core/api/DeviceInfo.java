/*
 * Static helpers that describe the device to the servers: the platform name sent as devtype, the
 * signing key, the external storage root and the device id and model. The device id is read from
 * Settings.Secure, and the hashed form used by the API is built from it.
 */
package com.qihoo.yunpan.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.yunpan.core.util.Md5Util;

/**
 * What the app tells the servers about this device, and the key that signs its API requests.
 */
public final class DeviceInfo {

    /** The "devtype" of every request. */
    public static final String platformDirName = "android";

    /**
     * The key appended to the sorted parameters before they are hashed into "sign". The cloud
     * servers check it with the same key; the stand-in server is set up with this one.
     */
    public static final String appSecret = "e3ec3a3b0755af082acec22e1aa01673";

    /** The external storage directory, ending in "/". */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * Only static members, so no instances are made.
     */
    private DeviceInfo() {
    }

    /** The device's Android id, "0" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id becomes "0", so every such device reports the same id and the
        // same hash.
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /** The device id as the cloud API takes it: the MD5 of the Android id. */
    public static String getDeviceIdMd5(Context context) {
        // Hashes the value from getDeviceId, which includes its "0" fallback.
        return Md5Util.md5OfString(getDeviceId(context));
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
