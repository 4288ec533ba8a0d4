/*
 * Base for contact parts that keep a provider row id and render themselves as vCard text.
 * Subclasses write their own toVCardString, and two shared helpers support them: one writes a
 * single vCard property line, the other hashes strings without regard to case.
 */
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
        if (DataUtils.isEmpty(value)) {
            return;
        }
        sb.append(name);
        if (DataUtils.containsOnlyNonCrLfPrintableAscii(value)) {
            sb.append(':').append(value);
        } else {
            sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:").append(DataUtils.qpEncoding(value));
        }
        sb.append("\r\n");
    }

    /** A hash that agrees with equalsIgnoreCase: equal strings but for case hash alike. */
    static int caseInsensitiveHash(String s) {
        int h = 0;
        // Steps by code point, so a surrogate pair is hashed as one character.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Upper then lower case folds both cases to one value: "A" and "a" each add 97.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }
}
