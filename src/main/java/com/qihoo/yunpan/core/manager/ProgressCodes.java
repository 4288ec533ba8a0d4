/*
 * Seven int constants that rise by one from CODE_1 to CODE_7, so each is one greater than the
 * last.
 */
package com.qihoo.yunpan.core.manager;

public interface ProgressCodes {
	public static final int CODE_1 = 65929216;
	public static final int CODE_2 = 65929217;
	public static final int CODE_3 = 65929218;
	public static final int CODE_4 = 65929219;
	public static final int CODE_5 = 65929220;
	public static final int CODE_6 = 65929221;
	public static final int CODE_7 = 65929222;
}
