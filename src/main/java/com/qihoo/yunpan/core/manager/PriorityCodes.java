/*
 * Three int constants with a shared upper 16-bit half and low halves 0, 1 and 2.
 */
package com.qihoo.yunpan.core.manager;

public interface PriorityCodes {
    public static final int PRIORITY_A = 0x03F30000;
    public static final int PRIORITY_B = 0x03F30001;
    public static final int PRIORITY_C = 0x03F30002;
}
