/*
 * Thirty-two int constants share the upper half 0x0960. The first three have low halves 0 to 2.
 * The rest run without gaps from 0x09 to 0x25, so from CODE_4 on each value is the prefix plus n
 * plus five.
 */
package com.qihoo.yunpan.core.manager;

public final class MoveCodes {
    public static final int CODE_1 = 0x09600000;
    public static final int CODE_2 = 0x09600001;
    public static final int CODE_3 = 0x09600002;
    /**
     * The low half jumps here from 0x02 to 0x09, leaving 0x03 to 0x08 unused. ErrorCodes has the
     * same gap.
     */
    public static final int CODE_4 = 0x09600009;
    public static final int CODE_5 = 0x0960000a;
    public static final int CODE_6 = 0x0960000b;
    public static final int CODE_7 = 0x0960000c;
    public static final int CODE_8 = 0x0960000d;
    public static final int CODE_9 = 0x0960000e;
    public static final int CODE_10 = 0x0960000f;
    public static final int CODE_11 = 0x09600010;
    public static final int CODE_12 = 0x09600011;
    public static final int CODE_13 = 0x09600012;
    public static final int CODE_14 = 0x09600013;
    public static final int CODE_15 = 0x09600014;
    public static final int CODE_16 = 0x09600015;
    public static final int CODE_17 = 0x09600016;
    public static final int CODE_18 = 0x09600017;
    public static final int CODE_19 = 0x09600018;
    public static final int CODE_20 = 0x09600019;
    public static final int CODE_21 = 0x0960001a;
    public static final int CODE_22 = 0x0960001b;
    public static final int CODE_23 = 0x0960001c;
    public static final int CODE_24 = 0x0960001d;
    public static final int CODE_25 = 0x0960001e;
    public static final int CODE_26 = 0x0960001f;
    public static final int CODE_27 = 0x09600020;
    public static final int CODE_28 = 0x09600021;
    public static final int CODE_29 = 0x09600022;
    public static final int CODE_30 = 0x09600023;
    public static final int CODE_31 = 0x09600024;
    public static final int CODE_32 = 0x09600025;
}
