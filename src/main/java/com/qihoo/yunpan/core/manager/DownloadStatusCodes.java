/*
 * Seven consecutive int codes, CODE_1 to CODE_7; as interface fields they are implicitly public,
 * static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface DownloadStatusCodes {
    static final int CODE_1 = 216334336;

    static final int CODE_2 = 216334337;

    static final int CODE_3 = 216334338;

    static final int CODE_4 = 216334339;

    static final int CODE_5 = 216334340;

    static final int CODE_6 = 216334341;

    static final int CODE_7 = 216334342;
}
