/*
 * Name, URL and hash of one file, each defaulting to an empty string.
 */
package com.qihoo.yunpan.net.response;

public class FileInfo {
	public String name = "";
	public String url = "";
	public String hash = "";
	
	public FileInfo() {}
}
