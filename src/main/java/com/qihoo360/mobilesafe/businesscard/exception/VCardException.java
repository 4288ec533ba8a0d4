/*
 * Base checked exception for vCard processing, with an optional message.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardException extends Exception {

    private static final long serialVersionUID = -2396989747339664331L;

    public VCardException() {

    }

    public VCardException(String message) {
        super(message);
    }
}
