/*
 * Holds two named integer constants, zero and one, for shared use.
 */
package com.qihoo.yunpan.core.database;

public final class IntConstants
{
    public static final int zero = 0;
    public static final int one = 1;
}
