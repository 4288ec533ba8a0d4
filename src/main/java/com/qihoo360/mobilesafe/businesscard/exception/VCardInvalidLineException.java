/*
 * A VCardException subtype, built with or without a message, that callers can catch by its own
 * type.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardInvalidLineException extends VCardException {

    private static final long serialVersionUID = 1L;

    public VCardInvalidLineException() {

    }

    public VCardInvalidLineException(String message) {
        super(message);
    }
}
