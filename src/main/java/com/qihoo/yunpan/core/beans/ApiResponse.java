package com.qihoo.yunpan.core.beans;

import java.util.HashMap;

/**
 * One answer of the cloud API: the HTTP side (url, status, headers, cookies, raw content or text
 * body) and the error number and message the server put in it.
 */
public class ApiResponse {
    public String url;
    public int statusCode;
    public HashMap<String, String> headers;
    public HashMap<String, String> cookies;
    public byte[] content;
    public String body;
    /**
     * The server's number, which ApiErrors.getErrorCode gives back; 0 until set.
     */
    public int errorCode;
    public String errorMessage;
}
