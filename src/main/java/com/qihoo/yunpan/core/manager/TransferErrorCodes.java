/*
 * Transfer error codes in the 2000 and 2100 ranges, together with the ".tmp" suffix string.
 */
package com.qihoo.yunpan.core.manager;

public interface TransferErrorCodes {
    public static final int ERR_LOGIN_TIMEOUT = 2000;
    public static final int ERR_QUOTA_EXCEEDED = 2023;
    public static final int ERR_RETRY_LATER = 2001;
    public static final int ERR_SERVER_BUSY = 2100;
    public static final int ERR_SESSION_INVALID = 2101;
    public static final String TEMP_SUFFIX = ".tmp";
}
