/*
 * Shared constants: the UTF-8 charset name, numeric error codes, "0"/"1" status strings,
 * user-facing error messages, the cookie header name and the Q/T cookie keys. It also holds
 * mutable static proxy and session fields that every caller in the process reads and writes.
 */
package com.qihoo360.accounts.constants;

/**
 * 常量定义
 *
 */
public class Constants {


    // 统一约定使用UTF-8编码
    public static final String CHARSET_UTF8 = "UTF-8";


    public static final int ERROR_CODE_5010 = 5010;

    public static final int ERROR_CODE_5011 = 5011;

    public static final int ERROR_CODE_20000 = 20000;

    public static final int ERROR_CODE_20005 = 20005;


    public static final String STATUS_FALSE = "0";

    public static final String STATUS_TRUE = "1";


    /** 错误提示。 网络异常，连接服务器时出错 */
    public static final String MSG_NETWORK_ERROR = "网络异常，连接服务器时出错";

    /** 错误提示。 证书错误 */
    public static final String MSG_CERT_ERROR = "证书错误(手机当前时间错误，请调整手机时间)";

    /** 错误提示。 请求异常  */
    public static final String MSG_REQUEST_ERROR = "请求异常";

    /** 错误提示。 无效的参数  */
    public static final String MSG_INVALID_PARAM = "无效的参数";

    /**
     * These four fields are not final, so they hold process-wide state. Any writer changes the
     * value seen by every other reader, and nothing here synchronises access to them.
     */
    public static int proxyPort;
    public static String proxyHost;
    public static String sessionToken;
    public static String userId;


    public static final String COOKIE_KEY = "Cookie";

    /**
     * Key of the cookie that carries the token part of the credentials. UploadHandler reads it
     * from the upload response cookies.
     */
    public static final String KEY_Q = "Q";

    /**
     * Key of the cookie that carries the secret part of the credentials, paired with KEY_Q.
     */
    public static final String KEY_T = "T";

}
