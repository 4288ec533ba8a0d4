/*
 * Groups five int constants in an interface, so any class that implements it can use the codes
 * without qualifying them.
 */
package com.qihoo.yunpan.core.manager;

/**
 * These are five consecutive int codes, running from CODE_A to CODE_E in steps of one.
 */
public interface MenuEventCodes {

	public static final int CODE_A = 190054400;
	public static final int CODE_B = 190054401;
	public static final int CODE_C = 190054402;
	public static final int CODE_D = 190054403;
	public static final int CODE_E = 190054404;

}
