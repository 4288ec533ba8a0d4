/*
 * Five int constants in a final class share the upper 16 bits 0x1770, numbered 0 to 4 below them.
 */
package com.qihoo.yunpan.core.manager;

public final class CacheCodes {
    public static final int CODE_1 = 0x17700000;
    public static final int CODE_2 = 0x17700001;
    public static final int CODE_3 = 0x17700002;
    public static final int CODE_4 = 0x17700003;
    public static final int CODE_5 = 0x17700004;
}
