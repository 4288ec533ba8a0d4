/*
 * Adds four upload block table names and three more column names to DownloadBlockTable.
 */
package com.qihoo.yunpan.core.database;

public class UploadBlockTable extends DownloadBlockTable {
	public static final String DISK_TABLE = "uploadblock_disk";
	public static final String ALBUM_TABLE = "uploadblock_album";
	public static final String AUTOBACKUP_TABLE = "uploadblock_autobackup";
	public static final String CHAT_TABLE = "uploadblock_chat";
	public static final String BLOCK_STATUS = "block_status";
	public static final String BLOCK_STATE = "block_state";

	public static final String QID = "qid";
	public static final String TID = "tid";
	public static final String FOUND = "found";

	/**
	 * 14 bare names without SQL types: indexes 0 to 8 are literal strings, and 9 to 13 are qid,
	 * tid, found, block_status and block_state.
	 */
	public static final String[] COLUMNS = { "_id", "jobid", "bidx", "boffset", "bsize", "bhash", "dt", "status",
			"finished_time", QID, TID, FOUND, BLOCK_STATUS, BLOCK_STATE };

}
