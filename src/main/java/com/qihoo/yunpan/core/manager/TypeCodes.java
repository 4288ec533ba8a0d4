/*
 * Eleven int constants, TYPE_A to TYPE_K, share one upper 16-bit half and take low halves 0x0 to
 * 0xA, one per constant with none repeated.
 */
package com.qihoo.yunpan.core.manager;

public interface TypeCodes {
    public static final int TYPE_A = 0x0C810000;
    public static final int TYPE_B = 0x0C810001;
    public static final int TYPE_C = 0x0C810002;
    public static final int TYPE_D = 0x0C810003;
    public static final int TYPE_E = 0x0C810004;
    public static final int TYPE_F = 0x0C810005;
    public static final int TYPE_G = 0x0C810006;
    public static final int TYPE_H = 0x0C810007;
    public static final int TYPE_I = 0x0C810008;
    public static final int TYPE_J = 0x0C810009;
    public static final int TYPE_K = 0x0C81000A;
}
