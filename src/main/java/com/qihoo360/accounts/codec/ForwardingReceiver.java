/*
 * Broadcast receiver that passes every received context and intent, unchanged, to the callback
 * given at construction.
 */
package com.qihoo360.accounts.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForwardingReceiver extends BroadcastReceiver {
    final ReceiverCallback handler;

    ForwardingReceiver(ReceiverCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.handleReceive(context, intent);
    }
}
