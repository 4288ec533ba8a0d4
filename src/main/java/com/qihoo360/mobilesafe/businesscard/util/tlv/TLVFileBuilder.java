package com.qihoo360.mobilesafe.businesscard.util.tlv;

import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVHeaderNotify;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a TLV file: an int-sized header body, then entries of a kind byte (1 item start, 2 item
 * end, 3 value), a short-sized tag and an int-sized value, all big-endian.
 */
public class TLVFileBuilder {

    static final byte ITEM_START = 1;

    static final byte ITEM_END = 2;

    static final byte VALUE = 3;

    private DataOutputStream out;

    private boolean failed;

    /**
     * Opens the file (appending when append is set) and writes the header the notify gives.
     */
    public boolean open(String path, boolean append, TLVHeaderNotify notify) {
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path, append)));
            // The header body must fit in 256 bytes; more makes the notify's put throw
            // BufferOverflowException, which open does not catch.
            ByteBuffer header = ByteBuffer.allocate(256);
            notify.builderHeaderBody(header);
            // Only the bytes the notify wrote (the position) are counted and written, not the 256
            // allocated.
            out.writeInt(header.position());
            out.write(header.array(), 0, header.position());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void entry(byte kind, String tag, byte[] value) {
        // After the first failed write every later entry is dropped, so nothing follows a partial
        // entry; close reports the failure.
        if (out == null || failed) {
            return;
        }
        try {
            byte[] t = tag.getBytes(StandardCharsets.UTF_8);
            out.writeByte(kind);
            // Tags must stay under 32768 UTF-8 bytes to read back, since the parser reads this
            // length as a signed short.
            out.writeShort(t.length);
            out.write(t);
            out.writeInt(value.length);
            out.write(value);
        } catch (IOException e) {
            failed = true;
        }
    }

    /**
     * Starts an item holding fields values.
     */
    public void appendItemStart(String tag, int fields) {
        // The field count is the start entry's value, 4 bytes big-endian.
        entry(ITEM_START, tag, ByteBuffer.allocate(4).putInt(fields).array());
    }

    public void appendItemEnd(String tag) {
        // End entries still write a value length, 0.
        entry(ITEM_END, tag, new byte[0]);
    }

    public void appendByte(String tag, byte value) {
        entry(VALUE, tag, new byte[] {value});
    }

    public void appendInt(String tag, int value) {
        entry(VALUE, tag, ByteBuffer.allocate(4).putInt(value).array());
    }

    public void appendLong(String tag, long value) {
        entry(VALUE, tag, ByteBuffer.allocate(8).putLong(value).array());
    }

    public void appendString(String tag, String value) {
        // Null is written as an empty string and reads back as "".
        entry(VALUE, tag, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Closes the file; false when any write failed.
     */
    public boolean close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            failed = true;
        }
        // Cleared even on failure, so later appends are ignored instead of reaching a closed
        // stream.
        out = null;
        return !failed;
    }
}
