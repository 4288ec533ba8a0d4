/*
 * Two consecutive int codes, CODE_1 and CODE_2, exposed as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public interface QueueStatusCodes {
    public static final int CODE_1 = 321126400;

    public static final int CODE_2 = 321126401;
}
