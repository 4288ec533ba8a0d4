/*
 * Ten int constants, EVENT_A to EVENT_J, that share one upper 16-bit half and count 0 to 9 in the
 * lower half, so each value is distinct.
 */
package com.qihoo.yunpan.core.manager;

public interface EventCodes {
    public static final int EVENT_A = 0x03F10000;
    public static final int EVENT_B = 0x03F10001;
    public static final int EVENT_C = 0x03F10002;
    public static final int EVENT_D = 0x03F10003;
    public static final int EVENT_E = 0x03F10004;
    public static final int EVENT_F = 0x03F10005;
    public static final int EVENT_G = 0x03F10006;
    public static final int EVENT_H = 0x03F10007;
    public static final int EVENT_I = 0x03F10008;
    public static final int EVENT_J = 0x03F10009;
}
