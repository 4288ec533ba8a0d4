/*
 * Unchecked exception holding an error code and message in public fields; only the cause reaches
 * RuntimeException's constructor.
 */
package com.qihoo.yunpan.core.util;

public class ErrorCodeException extends RuntimeException {

	private static final long serialVersionUID = 247720980161687553L;

	public ErrorCodeException(int errorCode, String errorMessage, Throwable cause) {
		super(cause);
		code = errorCode;
		message = errorMessage;
	}

	public int code;

	public String message;

}
