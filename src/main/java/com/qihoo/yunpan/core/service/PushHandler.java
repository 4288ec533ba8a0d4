/*
 * Main-loop side of the push reconnect cycle. Message 1 replaces any existing push client with a
 * new one for the current push key and starts a PushConnectTask. Message 2 goes through
 * scheduleReconnect, which posts a delayed message 1.
 */
package com.qihoo.yunpan.core.service;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.push.PushConnection;

class PushHandler extends Handler {

    final PushService service;

    PushHandler(PushService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            Logger.info(PushService.TAG, "try create push connect");
            if (PushService.pushClient != null) {
                // The old client is closed before the static reference is overwritten.
                PushService.pushClient.close();
                PushService.pushClient = null;
            }
            PushService.pushClient = new PushConnection(service.getPushKey(), PushService.CONNECT_PORT, 3);
            new PushConnectTask(service).execute();
        } else if (msg.what == 2) {
            service.scheduleReconnect();
        }
    }
}
