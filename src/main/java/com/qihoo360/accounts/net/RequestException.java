/*
 * Checked exception that pairs a message with an integer code. HttpPostRequest sets the code to
 * either the HTTP status of a non-200 reply or a 2010x failure code.
 */
package com.qihoo360.accounts.net;

public class RequestException extends Exception {

    private static final long serialVersionUID = 7698630310529292336L;

    private final int code;

    public RequestException(int errno, String message) {
        super(message);
        code = errno;
    }

    public RequestException(int errno, String message, Throwable t) {
        super(message, t);
        code = errno;
    }

    public int getCode() {
        return code;
    }

}
