/*
 * Checked vCard exception signalling that the end was reached, with an optional message.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardReachEndException extends VCardException {


    private static final long serialVersionUID = 4745725684496515602L;

    public VCardReachEndException() {

    }

    public VCardReachEndException(String message) {
        super(message);
    }
}
