/*
 * One backup entry with a title, key and summary; its detail stays null until fillSmsDetails sets
 * it.
 */
package com.qihoo.yunpan.net.response;

public class SmsEntry {
	public String title = "";
	public String entryKey = "";
	public String summary = "";
	public BackupQuery detail = null;
}
