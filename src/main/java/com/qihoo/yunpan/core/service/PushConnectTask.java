/*
 * Runs the push connection off the main thread and reports back on it. Success resets the retry
 * count, starts listening with a fresh PushCallback and marks the service running. Failure, or
 * having no client to connect, asks the service to schedule a backed-off reconnect.
 */
package com.qihoo.yunpan.core.service;

import android.os.AsyncTask;

class PushConnectTask extends AsyncTask<String, Void, Boolean> {

    final PushService service;

    PushConnectTask(PushService service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return connect(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleConnectResult(result);
    }

    protected Boolean connect(String... params) {

        Boolean result = false;

        // The static client is read at connect time, so the connection is made with whichever
        // client PushHandler or onStartCommand installed last.
        if (PushService.pushClient != null) {
            try {
                PushService.pushClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            result = true;
        }
        return result;
    }

    protected void handleConnectResult(Boolean result) {
        super.onPostExecute(result);
        if (result && PushService.pushClient != null) {
            // 连接成功，设置重连次数为0
            service.retryCount = 0;
            PushService.pushClient.startListening(new PushCallback(service));
            PushService.running = true;
        } else {
            service.scheduleReconnect();
        }
    }
}
