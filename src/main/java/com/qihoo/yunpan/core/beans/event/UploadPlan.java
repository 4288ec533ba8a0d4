/*
 * A file hash, empty by default, with its FileGroupEntry blocks, null until assigned.
 */
package com.qihoo.yunpan.core.beans.event;

import com.qihoo.yunpan.core.beans.upload.FileGroupEntry;

import java.util.List;

public class UploadPlan {

	public String hash;
	public List<FileGroupEntry> blocks;

	
	public UploadPlan()
	{
		hash = "";
	}
	
}
