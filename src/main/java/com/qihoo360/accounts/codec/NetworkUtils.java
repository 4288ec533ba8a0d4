/*
 * Reports connectivity through ConnectivityManager: whether any network is connected or
 * connecting, whether the active network has a given type, and a coarse label for the active
 * network. isNetworkConnected and getNetworkType catch failures and fall back to false or
 * "unknown". isNetworkTypeConnected catches nothing, so a null context or manager throws from it.
 */
package com.qihoo360.accounts.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static final String TAG = "ACCOUNT.NetCheckUtil";

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo[] networkInfoArr = cm.getAllNetworkInfo();

                if (networkInfoArr != null) {
                    for (NetworkInfo networkInfo : networkInfoArr) {
                        // One connected or connecting entry is enough, whether or not it is the
                        // active network.
                        if (networkInfo.isConnectedOrConnecting()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }

        return false;
    }

    public static boolean isNetworkTypeConnected(Context context, int connectionType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as with no connection at all, gives false for every type.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.getType() == connectionType && info.isConnectedOrConnecting());
    }

    public static String getNetworkType(Context context) {
        String type = "unknown";

        try {
            if (isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI)) {
                type = "wifi";
            } else if (isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE)) {
                // Any active mobile-type network is labelled "3g", whatever its generation.
                type = "3g";
            }
        } catch (Exception e) {
            // ignore
        }

        return type;
    }
}
