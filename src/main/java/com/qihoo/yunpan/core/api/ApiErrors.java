package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.util.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Reads what kind of failure an error from the API is: the server's error number, or a network
 * failure underneath.
 */
public final class ApiErrors {

    private ApiErrors() {
    }

    /** The server's error number, 0 when the error carries no answer from the server. */
    public static int getErrorCode(Throwable error) {
        // Errors of any other type give 0 as well, so 0 alone can't tell a network failure from an
        // ApiException with no answer.
        if (error instanceof ApiException && ((ApiException) error).response != null) {
            return ((ApiException) error).response.errorCode;
        }
        return 0;
    }

    /**
     * Prefers a non-empty server message, then errorMsg, then the exception's own message, which
     * can still be null.
     */
    public static String getErrorMessage(ApiException error) {
        if (error.response != null && error.response.errorMessage != null && error.response.errorMessage.length() > 0) {
            return error.response.errorMessage;
        }
        return error.errorMsg != null ? error.errorMsg : error.getMessage();
    }

    /** True when the error, or one of its causes, is an I/O failure. */
    public static boolean isNetworkError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
            // Stops on a throwable that names itself as its cause, so the walk can't spin on it.
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /**
     * Every timeout found here is also an IOException, so isNetworkError is true for it as well.
     */
    public static boolean isTimeoutError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
