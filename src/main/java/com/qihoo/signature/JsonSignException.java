package com.qihoo.signature;

/**
 * Thrown when a JSON string can't be canonicalized or signed.
 */
public class JsonSignException extends Exception {

    /**
     * The cause is the JSONException from parsing.
     */
    public JsonSignException(String message, Throwable cause) {
        super(message, cause);
    }
}
