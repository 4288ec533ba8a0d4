package com.qihoo.yunpan.core.manager;

/**
 * Consecutive codes are compared by value, so changing one can break matching elsewhere.
 */
public interface TransferStatusCodes {
    static final int CODE_1 = 308019200;

    static final int CODE_2 = 308019201;

    static final int CODE_3 = 308019202;

    static final int CODE_4 = 308019203;

    static final int CODE_5 = 308019204;

    static final int CODE_6 = 308019205;

    static final int CODE_7 = 308019206;

    static final int CODE_8 = 308019207;
}
