package com.debug;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Debug output of an object's state.
 */
public class CursorDumper {

	public static void dump(Object o) {
		Logger.debug("CursorDumper", String.valueOf(o));
	}
}
