/*
 * Four consecutive int codes, CODE_1 to CODE_4, as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public interface ShareStatusCodes {
    static final int CODE_1 = 131137536;

    static final int CODE_2 = 131137537;

    static final int CODE_3 = 131137538;

    static final int CODE_4 = 131137539;
}
