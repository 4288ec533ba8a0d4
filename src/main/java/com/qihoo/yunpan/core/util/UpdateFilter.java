package com.qihoo.yunpan.core.util;

/**
 * Lets an update through only when its version name is newer than the installed one.
 */
class UpdateFilter {

	/**
	 * Compares the dot-separated numbers in order ("2.10" is newer than "2.9"); a part that is not a
	 * number counts as 0, and a missing part as 0.
	 */
	static boolean shouldUpdate(String newVersion, String curVersion) {
		String[] n = newVersion.split("\\.");
		// A null current version compares as all zeros, so any non-zero part of the new one wins.
		String[] c = curVersion == null ? new String[0] : curVersion.split("\\.");
		for (int i = 0; i < Math.max(n.length, c.length); i++) {
			int a = i < n.length ? toInt(n[i]) : 0;
			int b = i < c.length ? toInt(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		// Equal versions give false, and so do "2.0" against "2".
		return false;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
