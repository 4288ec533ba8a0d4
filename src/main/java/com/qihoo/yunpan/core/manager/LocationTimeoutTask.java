/*
 * Runs after the request timeout. If no result has been reported yet, it tells the callback
 * ERROR_TIMEOUT and marks the shared flag done so later results stay silent.
 */
package com.qihoo.yunpan.core.manager;

class LocationTimeoutTask implements Runnable {

    final LocationProvider owner;

    final LocationCallback callback;
    final boolean completed[];

    LocationTimeoutTask(LocationProvider locationprovider, LocationCallback locationcallback,
            boolean aflag[]) {
        owner = locationprovider;
        callback = locationcallback;
        completed = aflag;
    }

    public void run() {
        // With a null callback or an already completed request, it does nothing.
        if (callback != null && !completed[0]) {
            callback.onError(LocationCallback.ERROR_TIMEOUT);
            completed[0] = true;
        }
    }
}
