/*
 * Parsed upload reply: a status, a count field and a list of files, empty by default.
 */
package com.qihoo.yunpan.net.response;

import java.util.ArrayList;
import java.util.List;

public class BackupFilesResponse extends BaseResponse {
	public int count = 0;
	public List<FileInfo> files = new ArrayList<FileInfo>();
	
	public BackupFilesResponse() {}
}
