/*
 * Stands in for the push SDK's listener (com.qihoo.push.client.api.PushListener), which can't be
 * had: told of the messages pushed for a key, and of a lost connection.
 */
package com.qihoo.push.client.api;

import java.util.List;

public interface PushListener {

    void onMessageArrived(String key, List<PushPacket> messages);

    void onConnectionLost(Throwable cause);
}
