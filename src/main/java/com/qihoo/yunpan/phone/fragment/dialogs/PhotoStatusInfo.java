/*
 * Holds a photo's local path and status code; toString prints only those two.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

public class PhotoStatusInfo {
	public int state;
	public String path;
	public int statusCode;
	@Override
	public String toString() {
		return "[" + path + ", " + statusCode + "]";
	}
}
