package com.qihoo.yunpan.core.manager;

/**
 * Codes follow one another; keep each value unique.
 */
public final class UploadStatusCodes {
    public static final int CODE_1 = 170393600;

    public static final int CODE_2 = 170393601;

    public static final int CODE_3 = 170393602;
}
