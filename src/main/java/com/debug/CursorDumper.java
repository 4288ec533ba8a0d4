package com.debug;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Debug output of an object's state.
 */
public class CursorDumper {

	/**
	 * Logs String.valueOf of the object, so null gives "null", and returns that same text.
	 */
	public static String dump(Object o) {
		String text = String.valueOf(o);
		Logger.debug("CursorDumper", text);
		return text;
	}
}
