package com.qihoo360.accounts.sim;

/** Thrown when mobile registration is asked for but the dual-SIM support is not installed. */
public class MultiSimSupportMissingException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public MultiSimSupportMissingException() {
        super("com.qihoo360.mobilesafe.dual support is missing");
    }
}
