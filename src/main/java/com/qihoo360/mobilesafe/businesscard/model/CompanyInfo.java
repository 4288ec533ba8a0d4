package com.qihoo360.mobilesafe.businesscard.model;

/**
 * An organization of a contact and the contact's title there.
 */
public class CompanyInfo extends Entity {

    private int type;

    private String label;

    private String name;

    private String title;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        appendLine(sb, "ORG", name);
        appendLine(sb, "TITLE", title);
        return sb.toString();
    }
}
