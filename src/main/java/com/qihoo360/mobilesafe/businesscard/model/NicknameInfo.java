/*
 * Holds one contact nickname and renders it as a NICKNAME vCard line by passing the stored name to
 * appendLine as it is.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A nickname of a contact.
 */
public class NicknameInfo extends LabeledEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, "NICKNAME", name);
        return sb.toString();
    }
}
