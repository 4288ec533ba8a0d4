/*
 * Holds an IM address with its protocol and custom protocol, and writes it as one X-IM vCard line.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * An instant-messaging address of a contact.
 */
public class ImInfo extends LabeledEntity {

    private String data;

    private String protocol;

    private String customProtocol;

    private int isPrimary;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCustomProtocol() {
        return customProtocol;
    }

    public void setCustomProtocol(String customProtocol) {
        this.customProtocol = customProtocol;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        // For example, protocol "4", customProtocol "Chat" and data "ann" build the name
        // "X-IM;PROTOCOL=4;X-Chat" with value "ann". When customProtocol is null or empty, the
        // name ends after the protocol.
        String name = "X-IM;PROTOCOL=" + protocol;
        if (customProtocol != null && customProtocol.length() > 0) {
            name += ";X-" + customProtocol;
        }
        appendLine(sb, name, data);
        return sb.toString();
    }
}
