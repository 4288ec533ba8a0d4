/*
 * Stands in for the push SDK's packet (com.qihoo.push.client.api.PushPacket), which can't be had:
 * one message pushed to the app, its body a JSON text.
 */
package com.qihoo.push.client.api;

public class PushPacket {

    private final String body;

    public PushPacket(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
