/*
 * Plain holder for a type code, a display name and a path.
 */
package com.qihoo.yunpan.mailbox;

public class MailBoxData {

	public int type;
	public String name;
	public String path;
}
