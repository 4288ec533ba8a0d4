package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * A failed call to the cloud API: the server's answer when there is one (errorInfo is the same
 * answer), the API method or the node it concerned, and the cause when the call broke off.
 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiResponse response;

    public ApiResponse errorInfo;

    /** The API method that failed. */
    public String errorCode;

    /** The nid of the node the failure concerns. */
    public String errorTip;

    public String nid;

    public String errorMsg;

    public String detail;

    public int statusCode;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(ApiResponse response) {
        // response must not be null; its errorCode and errorMessage become the exception's
        // message.
        this("Server returned error number: " + response.errorCode + ", error message: " + response.errorMessage, response);
    }

    public ApiException(String message, ApiResponse response) {
        super(message);
        this.response = response;
        // Both fields hold the same object, so a change through one shows through the other.
        this.errorInfo = response;
    }

    /** An error the server gave as errno and message. */
    public ApiException(int errno, String message) {
        // A fresh ApiResponse, so response is never null after this constructor.
        this(message, new ApiResponse());
        response.errorCode = errno;
        response.errorMessage = message;
        errorMsg = message;
    }
}
