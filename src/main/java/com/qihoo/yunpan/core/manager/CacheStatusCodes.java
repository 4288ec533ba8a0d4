/*
 * Three consecutive int constants, CODE_1 to CODE_3, held in a final class.
 */
package com.qihoo.yunpan.core.manager;

public final class CacheStatusCodes {
    public static final int CODE_1 = 144179200;

    public static final int CODE_2 = 144179201;

    public static final int CODE_3 = 144179202;

}
