package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A date of a contact: a birthday (type 3) or another event.
 */
public class EventInfo extends LabeledEntity {

    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        // Type 3 becomes BDAY; any other keeps its number, e.g. type 1 gives "X-EVENT;TYPE=1". The
        // label is not written.
        appendLine(sb, type == 3 ? "BDAY" : "X-EVENT;TYPE=" + type, startDate);
        return sb.toString();
    }
}
