package com.qihoo360.mobilesafe.businesscard.util.tlv.core;

import java.nio.ByteBuffer;

/**
 * Receives a TLV file as it is parsed. handleTagStart gives 0 to go on, 100 to skip the item's
 * contents or 101 to stop.
 */
public interface TLVNotify {

    int CONTINUE = 0;

    int SKIP = 100;

    int STOP = 101;

    boolean handleHeaderBody(ByteBuffer header);

    /**
     * level is the number of enclosing items, 0 at the top; handleTagEnd gets the same level for
     * the item.
     */
    int handleTagStart(int level, String tag);

    void handleData(TLVAttr attr);

    void handleTagEnd(int level, String tag);

    /**
     * success is 1 when the whole file was read, else 0.
     */
    void handleFinished(int success);
}
