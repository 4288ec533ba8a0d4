package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A SIP address of a contact.
 */
public class SipInfo extends Entity {

    private int type;

    private String label;

    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
        appendLine(sb, "X-SIP", address);
        return sb.toString();
    }
}
