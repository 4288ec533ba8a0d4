/*
 * Package-private wrappers that write debug and error lines to the Android log.
 */
package com.qihoo.alliance;

import android.util.Log;

class AllianceLog {

	static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
