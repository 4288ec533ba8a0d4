/*
 * Five int constants, MODE_A to MODE_E, with a shared upper 16-bit half and low halves 0 to 4.
 */
package com.qihoo.yunpan.core.manager;

public interface ModeCodes {
    public static final int MODE_A = 0x11F80000;
    public static final int MODE_B = 0x11F80001;
    public static final int MODE_C = 0x11F80002;
    public static final int MODE_D = 0x11F80003;
    public static final int MODE_E = 0x11F80004;
}
