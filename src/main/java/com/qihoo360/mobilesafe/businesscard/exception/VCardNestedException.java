package com.qihoo360.mobilesafe.businesscard.exception;

/**
 * Exception thrown when a nested vCard is found.
 */
public class VCardNestedException extends VCardNotSupportedException {

    private static final long serialVersionUID = 7371412262621340087L;

    public VCardNestedException() {

    }

    public VCardNestedException(String message) {
        super(message);
    }
}
