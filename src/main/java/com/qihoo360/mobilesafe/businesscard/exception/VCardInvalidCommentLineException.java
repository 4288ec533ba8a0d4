/*
 * Signals an invalid comment line, as a narrower kind of the invalid-line vCard exception.
 */
package com.qihoo360.mobilesafe.businesscard.exception;

public class VCardInvalidCommentLineException extends VCardInvalidLineException {

    private static final long serialVersionUID = -5110044799600376586L;

    public VCardInvalidCommentLineException() {

    }

    public VCardInvalidCommentLineException(String message) {
        super(message);
    }
}
