/*
 * Title and value pair with a selection flag, the element type that User.findRecords returns.
 */
package com.qihoo.yunpan.core.beans;

public class UserEntry {

	public String title;
	public String value;
	public boolean selected;
}
