package com.qihoo360.mobilesafe.businesscard.model;

/**
 * An instant-messaging address of a contact.
 */
public class ImInfo extends Entity {

    private int type;

    private String label;

    private String data;

    private String protocol;

    private String customProtocol;

    private int isPrimary;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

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
        String name = "X-IM;PROTOCOL=" + protocol;
        if (customProtocol != null && customProtocol.length() > 0) {
            name += ";X-" + customProtocol;
        }
        appendLine(sb, name, data);
        return sb.toString();
    }
}
