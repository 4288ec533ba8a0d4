/*
 * Receives each push message from PushService.dispatchMessage as topic, content and type.
 */
package com.qihoo.yunpan.core.service;

public interface ServiceEventListener {
    public void onMessage(String from, String message, int tag);
}
