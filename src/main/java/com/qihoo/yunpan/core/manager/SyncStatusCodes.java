/*
 * Six consecutive int codes, CODE_1 to CODE_6, implicitly public, static and final as interface
 * fields.
 */
package com.qihoo.yunpan.core.manager;

public interface SyncStatusCodes {
    static final int CODE_1 = 176947200;

    static final int CODE_2 = 176947201;

    static final int CODE_3 = 176947202;

    static final int CODE_4 = 176947203;

    static final int CODE_5 = 176947204;

    static final int CODE_6 = 176947205;
}
