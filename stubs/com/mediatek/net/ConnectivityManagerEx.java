// Stand-in for the per-slot ("Gemini") network-feature calls of MediaTek's ConnectivityManager
// (MTK Gemini framework). android-all holds android.net.ConnectivityManager without them, so the
// stand-in lives in MTK's vendor package. Only MTK firmware has them; here every call says so.
package com.mediatek.net;

public class ConnectivityManagerEx {

    public static int startUsingNetworkFeatureGemini(Object connectivityManager, int networkType, String feature, int simId) {
        throw new UnsupportedOperationException("no MTK Gemini framework on this device");
    }

    public static int stopUsingNetworkFeatureGemini(Object connectivityManager, int networkType, String feature, int simId) {
        throw new UnsupportedOperationException("no MTK Gemini framework on this device");
    }
}
