/*
 * Holds a web address and renders it as one URL vCard line through appendLine; the inherited type
 * and label are not written into that line.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A web site of a contact.
 */
public class WebsiteInfo extends LabeledEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, "URL", url);
        return sb.toString();
    }
}
