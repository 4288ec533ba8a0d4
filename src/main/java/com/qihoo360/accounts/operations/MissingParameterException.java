/*
 * Unchecked exception for a register call made before the required parameters are set; getMessage
 * returns the same fixed text whichever constructor was used.
 */
package com.qihoo360.accounts.operations;

/**
 * 表示参数没有设置
 * 
 */
public final class MissingParameterException extends RuntimeException {

    private static final long serialVersionUID = 3393988522223117682L;

    public MissingParameterException() {
    }

    public MissingParameterException(String detailMessage) {
        super(detailMessage);
    }


    @Override
    public String getMessage() {
        return "Parameter 'PhoneNumber' or 'Password' not set before call register";
    }
}
