/*
 * Two int constants, OFF 0 and ON 1, with the same values as Flags.
 */
package com.qihoo.yunpan.core.database;

/**
 * 开关
 */
public final class Toggles {
    public static final int OFF = 0;
    public static final int ON = 1;
}
