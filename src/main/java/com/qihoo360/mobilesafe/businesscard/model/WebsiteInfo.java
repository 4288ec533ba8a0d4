package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A web site of a contact.
 */
public class WebsiteInfo extends Entity {

    private int type;

    private String label;

    private String url;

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
