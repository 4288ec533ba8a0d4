package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A phone number of a contact.
 */
public class PhoneInfo extends LabeledEntity {

    private String number;

    private int isPrimary;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * vCard names of the provider's phone types (Phone.TYPE_*).
     */
    public static final android.util.SparseArray<String> TYPE_NAMES = new android.util.SparseArray<String>();

    static {
        // The recover parser reads a TEL line's type parameters back as these same strings, so
        // keep each one distinct.
        TYPE_NAMES.put(1, "HOME");
        TYPE_NAMES.put(2, "CELL");
        TYPE_NAMES.put(3, "WORK");
        TYPE_NAMES.put(4, "WORK;FAX");
        TYPE_NAMES.put(5, "HOME;FAX");
        TYPE_NAMES.put(6, "PAGER");
        TYPE_NAMES.put(7, "VOICE");
    }

    /**
     * The vCard name with its type: the phone type's vCard name, or X-label for a custom type.
     */
    private String typed(String name) {
        // Types missing from the table, such as 0 or a custom type, fall through to the label or
        // the bare name.
        String t = TYPE_NAMES.get(type);
        if (t != null) {
            return name + ";" + t;
        }
        // Type 2 gives "TEL;CELL". A custom type labelled "Boat" gives "TEL;X-Boat". With no label
        // it is plain "TEL".
        return label != null && label.length() > 0 ? name + ";X-" + label : name;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, typed("TEL"), number);
        return sb.toString();
    }
}
