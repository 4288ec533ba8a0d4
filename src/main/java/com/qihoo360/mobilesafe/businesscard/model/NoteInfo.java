/*
 * Holds a contact's note text and renders it as one NOTE vCard line through the inherited
 * appendLine, passing the stored value unchanged.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A note on a contact.
 */
public class NoteInfo extends Entity {

    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, "NOTE", note);
        return sb.toString();
    }
}
