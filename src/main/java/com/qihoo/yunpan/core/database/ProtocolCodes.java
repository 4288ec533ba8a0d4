/*
 * Integer protocol codes. CODE_1010 and CODE_1020 equal ErrorCodes.ERROR_1010 and ERROR_1020, and
 * two empty subclasses extend this class.
 */
package com.qihoo.yunpan.core.database;

public class ProtocolCodes {
	public static final int CODE_1 = 1;
	public static final int CODE_0 = 0;
	public static final int CODE_4444 = 4444;
	public static final int CODE_10000 = 10000;

	public static final int CODE_1000 = 1000;
	
	public static final int CODE_1010 = 1010;
	public static final int CODE_1020 = 1020;
	public static final int CODE_1100 = 1100;
}
