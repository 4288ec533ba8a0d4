/*
 * Holds a contact's organization name, title and primary flag; its vCard form is an ORG line
 * followed by a TITLE line.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * An organization of a contact and the contact's title there.
 */
public class CompanyInfo extends LabeledEntity {

    private String name;

    private String title;

    private int isPrimary;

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
        // Only name and title are written; isPrimary, type and label are left out.
        appendLine(sb, "ORG", name);
        appendLine(sb, "TITLE", title);
        return sb.toString();
    }
}
