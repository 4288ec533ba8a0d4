/*
 * Holds one value the parser read, along with its tag and the tag of the item it sits in; the
 * getters decode the raw bytes in the big-endian form the builder wrote.
 */
package com.qihoo360.mobilesafe.businesscard.util.tlv.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One value of a TLV file: its tag, the item it sits in and its bytes.
 */
public class TLVAttr {

    private final String tag;

    private final String parentTag;

    private final byte[] value;

    public TLVAttr(String tag, String parentTag, byte[] value) {
        this.tag = tag;
        this.parentTag = parentTag;
        this.value = value;
    }

    public String tag() {
        return tag;
    }

    public String parentTag() {
        return parentTag;
    }

    public byte getByte() {
        return value[0];
    }

    public int getInt() {
        // Reads the first four bytes; a shorter value throws BufferUnderflowException.
        return ByteBuffer.wrap(value).getInt();
    }

    public long getLong() {
        return ByteBuffer.wrap(value).getLong();
    }

    public String getString() {
        // A null string written by the builder comes back as an empty string.
        return new String(value, StandardCharsets.UTF_8);
    }
}
