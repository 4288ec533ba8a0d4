/*
 * Seventeen int constants, STATUS_A to STATUS_Q, share one upper 16-bit half, and the lower half
 * counts up by one from 0x0000, so every value is distinct.
 */
package com.qihoo.yunpan.core.manager;

public interface StatusCodes {
    public static final int STATUS_A = 0x189C0000;
    public static final int STATUS_B = 0x189C0001;
    public static final int STATUS_C = 0x189C0002;
    public static final int STATUS_D = 0x189C0003;
    public static final int STATUS_E = 0x189C0004;
    public static final int STATUS_F = 0x189C0005;
    public static final int STATUS_G = 0x189C0006;
    public static final int STATUS_H = 0x189C0007;
    public static final int STATUS_I = 0x189C0008;
    public static final int STATUS_J = 0x189C0009;
    public static final int STATUS_K = 0x189C000A;
    public static final int STATUS_L = 0x189C000B;
    public static final int STATUS_M = 0x189C000C;
    public static final int STATUS_N = 0x189C000D;
    public static final int STATUS_O = 0x189C000E;
    public static final int STATUS_P = 0x189C000F;
    /**
     * The sequence runs past nine into hex, so STATUS_Q is 0x10 in the low half and the next free
     * low value is 0x11.
     */
    public static final int STATUS_Q = 0x189C0010;
}
