/*
 * Twenty-two int constants share the upper half 0x0834. The low halves are not contiguous: 0x03 to
 * 0x08, 0x10 and 0x13 are unused, so the CODE_n index does not give the value. Look values up by
 * name before adding one, to avoid reusing a number.
 */
package com.qihoo.yunpan.core.manager;

public final class ErrorCodes {
    public static final int CODE_1 = 0x08340000;
    public static final int CODE_2 = 0x08340001;
    public static final int CODE_3 = 0x08340002;
    public static final int CODE_4 = 0x08340009;
    public static final int CODE_5 = 0x0834000a;
    public static final int CODE_6 = 0x0834000b;
    public static final int CODE_7 = 0x0834000c;
    public static final int CODE_8 = 0x0834000d;
    public static final int CODE_9 = 0x0834000e;
    public static final int CODE_10 = 0x0834000f;
    public static final int CODE_11 = 0x08340011;
    public static final int CODE_12 = 0x08340012;
    /**
     * This constant is 0x1c, out of step with its neighbours. The low halves run 0x12, 0x1c, 0x14,
     * and 0x1d goes to CODE_22.
     */
    public static final int CODE_13 = 0x0834001c;
    public static final int CODE_14 = 0x08340014;
    public static final int CODE_15 = 0x08340015;
    public static final int CODE_16 = 0x08340016;
    public static final int CODE_17 = 0x08340017;
    public static final int CODE_18 = 0x08340018;
    public static final int CODE_19 = 0x08340019;
    public static final int CODE_20 = 0x0834001a;
    public static final int CODE_21 = 0x0834001b;
    public static final int CODE_22 = 0x0834001d;
}
