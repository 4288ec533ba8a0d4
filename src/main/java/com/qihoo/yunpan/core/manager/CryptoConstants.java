/*
 * Shared constants for AES in CBC mode with PKCS5 padding: the key and IV strings, the
 * transformation name, a buffer size, and a set of numeric error codes.
 */
package com.qihoo.yunpan.core.manager;

public interface CryptoConstants {
    /**
     * For AES/CBC the key must be 16, 24 or 32 bytes and the IV exactly 16 bytes once encoded.
     */
    public static final String CIPHER_KEY = "CIPHER_KEY_PLACEHOLDER";
    public static final String CIPHER_IV = "CIPHER_IV_PLACEHOLDER";
    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 524288 bytes is 512 KiB. This is the same factor TransferStats uses to turn a stored block
     * count into bytes: 3 blocks are 1572864 bytes.
     */
    public static final int BUFFER_SIZE_BYTES = 524288;
    /**
     * Each error code constant's name carries only its own value. The codes fall into the
     * 5001–5023, 6001, 8001, 9003 and 90012–90022 groups.
     */
    public static final int ERR_CODE_5001 = 5001;
    public static final int ERR_CODE_5002 = 5002;
    public static final int ERR_CODE_5005 = 5005;
    public static final int ERR_CODE_5006 = 5006;
    public static final int ERR_CODE_5010 = 5010;
    public static final int ERR_CODE_5011 = 5011;
    public static final int ERR_CODE_5012 = 5012;
    public static final int ERR_CODE_5013 = 5013;
    public static final int ERR_CODE_5015 = 5015;
    public static final int ERR_CODE_5016 = 5016;
    public static final int ERR_CODE_5020 = 5020;
    public static final int ERR_CODE_5021 = 5021;
    public static final int ERR_CODE_5022 = 5022;
    public static final int ERR_CODE_5023 = 5023;
    public static final int ERR_CODE_6001 = 6001;
    public static final int ERR_CODE_8001 = 8001;
    public static final int ERR_CODE_9003 = 9003;
    public static final int ERR_CODE_90012 = 90012;
    public static final int ERR_CODE_90013 = 90013;
    public static final int ERR_CODE_90014 = 90014;
    public static final int ERR_CODE_90015 = 90015;
    public static final int ERR_CODE_90016 = 90016;
    public static final int ERR_CODE_90017 = 90017;
    public static final int ERR_CODE_90018 = 90018;
    public static final int ERR_CODE_90019 = 90019;
    public static final int ERR_CODE_90020 = 90020;
    public static final int ERR_CODE_90021 = 90021;
    public static final int ERR_CODE_90022 = 90022;
}
