package com.qihoo360.mobilesafe.businesscard.model;

import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

/**
 * A piece of a contact: its row id in the provider and its vCard lines.
 */
public abstract class Entity {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public abstract String toVCardString();

    /**
     * Appends "name:value" and CRLF, the value quoted-printable when it isn't plain ASCII; nothing
     * for an empty value.
     */
    static void appendLine(StringBuilder sb, String name, String value) {
        // A null or empty value writes nothing, not even the name.
        if (DataUtils.isEmpty(value)) {
            return;
        }
        sb.append(name);
        // Only printable ASCII without CR or LF goes as is, since a raw line break would end the
        // property.
        if (DataUtils.containsOnlyNonCrLfPrintableAscii(value)) {
            sb.append(':').append(value);
        } else {
            sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:").append(DataUtils.qpEncoding(value));
        }
        sb.append("\r\n");
    }
}
