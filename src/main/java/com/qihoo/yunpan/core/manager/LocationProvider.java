/*
 * Gives callers a location, answering from a cached fix when it is recent and otherwise starting a
 * fresh request through the AMap client. Each request posts a timeout task and a request task to
 * the main-thread handler. The timeout task and the result listener share a one-element completed
 * flag, so the callback hears once, from whichever finishes first. A successful fix writes
 * latitude, longitude, accuracy and lastFixTime back into this object.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationProvider {

    public LocationProvider(Application appContext) {
        latitude = 0.0D;
        longitude = 0.0D;
        accuracy = 0.0D;
        lastFixTime = 0L;
        // 0x1b7740 is 1,800,000 ms, which is 30 minutes.
        cacheMaxAgeMs = 0x1b7740L;
        app = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers and immediately removes a GPS listener and a phone-state listener, then enforces
     * three permissions. Any Throwable, such as a SecurityException, turns the result into false.
     */
    private boolean checkLocationPermissions(Context appContext) {
        boolean r = false;
        try {
            LocationManager lm = (LocationManager) appContext.getSystemService("location");
            GpsStatusListener listener = new GpsStatusListener(this);
            lm.addGpsStatusListener(listener);
            lm.removeGpsStatusListener(listener);
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService("phone");
            PhoneStateListener lst = new PhoneStateListener();
            tm.listen(lst, 16);
            tm.listen(lst, 0);
            appContext.enforceCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION", "");
            appContext.enforceCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION",
                    "");
            appContext.enforceCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE", "");
            r = true;
        } catch (Throwable t) {
            r = false;
        }
        return r;
    }

    public void requestLocation(long timeout, LocationCallback callback) {
        // Without permissions, the callback gets ERROR_NO_PERMISSION and no request starts.
        if (!checkLocationPermissions(app)) {
            if (callback != null)
                callback.onError(LocationCallback.ERROR_NO_PERMISSION);
            return;
        }
        // A zero timeout means DEFAULT_TIMEOUT_MS.
        if (timeout == 0)
            timeout = DEFAULT_TIMEOUT_MS;
        // A new request starts when no fix was ever stored, or when the stored fix is at least 30
        // minutes old. Otherwise the cached values are returned at once.
        if (lastFixTime == 0
                || System.currentTimeMillis() >= lastFixTime + 0x1b7740L) {
            startLocating(timeout, callback);
        } else {
            if (callback != null)
                callback.onLocation(latitude, longitude, (float) accuracy);
            if (lastFixTime != 0
                    && System.currentTimeMillis() < lastFixTime + 0x57e40L)
                startLocating(timeout, null);
        }
    }

    private void startLocating(long timeout, LocationCallback callback) {
        // One shared flag lets the timeout and the result listener suppress each other. The
        // timeout is not cancelled on success, but the flag keeps it silent.
        boolean completed[] = new boolean[1];
        LocationManagerProxy locationClient = LocationManagerProxy.getInstance(app);
        Runnable timeoutTask = new LocationTimeoutTask(this, callback, completed);
        AMapLocationListener listener = new LocationResultListener(this, callback, completed, locationClient);
        mainHandler.postDelayed(timeoutTask, timeout);
        Runnable locationTask = new LocationRequestRunnable(this, locationClient, listener);
        mainHandler.post(locationTask);
    }

    /**
     * 0x7530 is 30,000 ms, which is 30 seconds.
     */
    public static final long DEFAULT_TIMEOUT_MS = 0x7530L;
    double latitude;
    double longitude;
    double accuracy;
    long lastFixTime;
    private final long cacheMaxAgeMs;
    private Application app;
    final Handler mainHandler;

}
