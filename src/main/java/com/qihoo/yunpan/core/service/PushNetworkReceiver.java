/*
 * On each connectivity broadcast, if the device is connected and no push client is running,
 * restarts the backoff from zero and schedules a reconnect, so the first attempt comes after 1000
 * ms.
 */
package com.qihoo.yunpan.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

class PushNetworkReceiver extends BroadcastReceiver {

    final PushService service;

    PushNetworkReceiver(PushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent newIntent) {
        if (NetworkMonitor.isConnected(service.getApplicationContext())) {
            if (PushService.pushClient == null || !PushService.pushClient.isRunning()) {
                service.retryCount = 0;
                service.scheduleReconnect();
            }
        }
    }

}
