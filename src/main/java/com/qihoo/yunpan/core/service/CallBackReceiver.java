/*
 * Broadcast receiver that starts AutoBackupService and YunpanService, debounced so that at most
 * one attempt goes through per MIN_INTERVAL_MS.
 */
package com.qihoo.yunpan.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.core.util.Logger;

/**
 * 自启动接收器,用来启动后台服务
 */
public class CallBackReceiver extends BroadcastReceiver {
    final String TAG = "CallBackReceiver";
    static final int MIN_INTERVAL_MS = 60 * 1000;
    /**
     * Static because the system may build a new receiver instance per broadcast; starting at 0
     * lets the first broadcast through.
     */
    static long lastCallbackTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 自启动startservice
        startBackgroundServices(context);
    }

    public boolean startBackgroundServices(Context context) {
        boolean result = false;
        // Example: an attempt at time T blocks every call up to T + 60000 ms inclusive, and a call
        // at T + 60001 ms proceeds.
        if (context != null && ((System.currentTimeMillis() - lastCallbackTime) > MIN_INTERVAL_MS)) {
            try {
                // Set before the starts, so even an attempt that throws blocks retries for the
                // full interval.
                lastCallbackTime = System.currentTimeMillis();
                Intent autoIntent = new Intent(context, AutoBackupService.class);
                autoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(autoIntent);
                Intent serviceIntent = new Intent(context, YunpanService.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent);
                result = true;
            } catch (Exception ex) {
                Logger.error(TAG, ex.getMessage());
            }
        }
        return result;
    }
}
