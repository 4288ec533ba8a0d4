/*
 * Parsed list of backup records with a count; fillSmsDetails takes the first record as an entry's
 * detail.
 */
package com.qihoo.yunpan.net.response;

import java.util.ArrayList;
import java.util.List;

public class RecordsResponse extends BaseResponse {
	public int count = 0;
	public List<BackupQuery> records = new ArrayList<BackupQuery>();
	
	public RecordsResponse() {}
}
