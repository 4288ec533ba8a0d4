/*
 * Nine int constants share the upper half 0x08fc with low halves 0 to 8 in order, so CODE_n is the
 * prefix plus n minus one.
 */
package com.qihoo.yunpan.core.manager;

public final class FileCodes {
    public static final int CODE_1 = 0x08fc0000;
    public static final int CODE_2 = 0x08fc0001;
    public static final int CODE_3 = 0x08fc0002;
    public static final int CODE_4 = 0x08fc0003;
    public static final int CODE_5 = 0x08fc0004;
    public static final int CODE_6 = 0x08fc0005;
    public static final int CODE_7 = 0x08fc0006;
    public static final int CODE_8 = 0x08fc0007;
    public static final int CODE_9 = 0x08fc0008;
}
