/*
 * A VCardException subtype, built with or without a message, that callers can catch separately by
 * type.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardNotSupportedException extends VCardException {

    private static final long serialVersionUID = 1L;

    public VCardNotSupportedException() {

    }

    public VCardNotSupportedException(String message) {
        super(message);
    }
}
