/*
 * Holds a SIP address and a primary flag, and renders only the address as an X-SIP vCard line.
 * Unlike PhoneInfo, the line carries no type or label, and isPrimary is not written into the
 * vCard.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A SIP address of a contact.
 */
public class SipInfo extends LabeledEntity {

    private String address;

    private int isPrimary;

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
