/*
 * Thirteen consecutive int codes, CODE_1 to CODE_13, each one above the last; as interface fields
 * they are implicitly public, static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface FileOperationCodes {
    static final int CODE_1 = 262144000;

    static final int CODE_2 = 262144001;

    static final int CODE_3 = 262144002;

    static final int CODE_4 = 262144003;

    static final int CODE_5 = 262144004;

    static final int CODE_6 = 262144005;

    static final int CODE_7 = 262144006;

    static final int CODE_8 = 262144007;

    static final int CODE_9 = 262144008;

    static final int CODE_10 = 262144009;

    static final int CODE_11 = 262144010;

    static final int CODE_12 = 262144011;

    static final int CODE_13 = 262144012;
}
