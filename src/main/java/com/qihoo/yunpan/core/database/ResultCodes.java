/*
 * Five integer state codes, 110 to 140; ResultCodesExt extends this class.
 */
package com.qihoo.yunpan.core.database;

public class ResultCodes {
	public static final int STATE_110 = 110;
	public static final int STATE_115 = 115;
	public static final int STATE_120 = 120;
	public static final int STATE_130 = 130;
	public static final int STATE_140 = 140;

}
