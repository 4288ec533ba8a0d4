/*
 * Holds five int compile-time constants; code that uses them inlines the values, so changing one
 * means rebuilding that code.
 */
package com.qihoo.yunpan.core.manager;

/**
 * Five consecutive codes; keep the values fixed.
 */
public final class TransferBarActionCodes {
    public static final int CODE_1 = 399769600;
    public static final int CODE_2 = 399769601;
    public static final int CODE_3 = 399769602;
    public static final int CODE_4 = 399769603;
    public static final int CODE_5 = 399769604;
}
