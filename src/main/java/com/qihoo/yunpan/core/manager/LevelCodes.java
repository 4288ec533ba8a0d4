/*
 * Three int constants sharing one upper 16-bit half, numbered 0 to 2 below it.
 */
package com.qihoo.yunpan.core.manager;

public interface LevelCodes {
    public static final int LEVEL_A = 0x0AF00000;
    public static final int LEVEL_B = 0x0AF00001;
    public static final int LEVEL_C = 0x0AF00002;
}
