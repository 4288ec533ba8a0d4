/*
 * Eight consecutive int codes, CODE_1 to CODE_8; as interface fields they are implicitly public,
 * static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface MediaStatusCodes {
    static final int CODE_1 = 419430400;

    static final int CODE_2 = 419430401;

    static final int CODE_3 = 419430402;

    static final int CODE_4 = 419430403;

    static final int CODE_5 = 419430404;

    static final int CODE_6 = 419430405;

    static final int CODE_7 = 419430406;

    static final int CODE_8 = 419430407;
}
