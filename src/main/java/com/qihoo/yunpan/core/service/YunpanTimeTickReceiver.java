/*
 * Fires on each minute tick and asks for YunpanService to be started, which recreates it if it has
 * stopped and otherwise only triggers another onStartCommand.
 */
package com.qihoo.yunpan.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class YunpanTimeTickReceiver extends BroadcastReceiver {

    final YunpanService service;

    YunpanTimeTickReceiver(YunpanService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, YunpanService.class);
        service.startService(serviceIntent);
    }
}
