/*
 * Integer error codes; ERROR_NONE is 0, and NetworkErrorCodes extends this class.
 */
package com.qihoo.yunpan.core.database;

public class ErrorCodes {

	public static final int ERROR_1010 = 1010;
	public static final int ERROR_1020 = 1020;
	public static final int ERROR_NONE = 0;
}
