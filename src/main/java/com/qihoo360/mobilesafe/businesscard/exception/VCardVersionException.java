/*
 * Checked vCard exception for version problems, with an optional message.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardVersionException extends VCardException {

    private static final long serialVersionUID = 7149873047445982296L;

    public VCardVersionException() {

    }

    public VCardVersionException(String s) {
        super(s);
    }
}
