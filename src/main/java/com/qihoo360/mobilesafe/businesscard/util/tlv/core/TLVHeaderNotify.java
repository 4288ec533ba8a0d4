package com.qihoo360.mobilesafe.businesscard.util.tlv.core;

import java.nio.ByteBuffer;

/**
 * Writes the header body (format name and version) of a TLV file.
 */
public interface TLVHeaderNotify {

    /**
     * Put the body from position 0; the bytes up to the final position are written, at most 256.
     */
    void builderHeaderBody(ByteBuffer header);
}
