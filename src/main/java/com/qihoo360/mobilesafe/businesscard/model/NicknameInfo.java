package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A nickname of a contact.
 */
public class NicknameInfo extends Entity {

    private int type;

    private String label;

    private String name;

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
