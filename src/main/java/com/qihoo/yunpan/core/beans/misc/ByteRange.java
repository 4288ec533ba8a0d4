package com.qihoo.yunpan.core.beans.misc;

/**
 * A pair of longs read from the server (start, end).
 */
public class ByteRange {
    /**
     * Nothing here requires start to be at most end.
     */
    public long start;
    public long end;
}
