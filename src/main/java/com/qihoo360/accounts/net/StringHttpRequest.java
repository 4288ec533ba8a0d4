package com.qihoo360.accounts.net;

import java.io.UnsupportedEncodingException;

public abstract class StringHttpRequest extends RequestHandler {

    private static final String TAG = "ACCOUNT.StringHttpRequest";

    /**
     * Returns an empty string when the byte result is null or when decoding runs out of memory.
     * Callers cannot tell either case from an empty body.
     */
    public String decodeResponse() throws RequestException, UnsupportedEncodingException {
        byte[] bytes = super.execute();
        String response = "";
        if (bytes != null) {
            try {
                // getCharset() is passed as the charset name, so it must return a valid
                // charset. Otherwise this throws UnsupportedEncodingException.
                response = new String(bytes, createRequest().getCharset());
            } catch (OutOfMemoryError e) {
                // 内存不足时返回空字符串
            }
        }
        return response;
    }

}
