/*
 * Holds the column names of a transfer record table and two arrays built from them. CREATE_COLUMNS
 * alternates each column name with its SQL type, so even indexes hold names and odd indexes hold
 * types. PROJECTION is a separate, shorter list of bare names in its own order, so cursor indexes
 * follow PROJECTION, not the create order. UploadColumns extends this class and builds on both
 * arrays.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class DownloadColumns {
	public static final String ID = "_id";
	public static final String FILE_PATH = "fpath";
	public static final String VERSION = "ver";
	public static final String CREATE_TIME = "ctime";
	public static final String MODIFY_TIME = "mtime";
	public static final String FILE_SIZE = "fsize";
	public static final String FILE_HASH = "fhash";
	public static final String DT = "dt";
	public static final String NODE_ID = "nid";
	public static final String URL = "url";
	public static final String PROXY = "proxy";
	public static final String COMPRESS = "compress";
	public static final String STATUS = "status";
	public static final String STAGE = "stage";
	public static final String PROGRESS = "progress";
	public static final String CREATED = "created";
	public static final String FINISHED = "finished";
	public static final String TYPE = "type";
	public static final String LOCAL_FILE = "local_file";
	public static final String TOTAL_BLOCK = "total_block";
	public static final String AUTO = "auto";
	public static final String DISPLAY_PROGRESS = "display_progress";
	public static final String PRIORITY = "priority";
	public static final String JOB_URI = "job_uri";
	public static final String ERROR_NUM = "error_num";
	public static final String ERROR_DESC = "error_desc";
	public static final String GID = "gid";
	public static final String TRANSFER_SUBTYPE = "transfer_subtype";
	public static final String DOWNLOAD_DISK = "download_disk";
	/**
	 * The three text extras and the three integer extras are created but left out of PROJECTION.
	 */
	public static final String EXTRA_STRING_3 = "s3";
	public static final String EXTRA_STRING_2 = "s2";
	public static final String EXTRA_STRING_1 = "s1";
	public static final String EXTRA_INT_3 = "i3";
	public static final String EXTRA_INT_2 = "i2";
	public static final String EXTRA_INT_1 = "i1";
	/**
	 * 34 name/type pairs, 68 entries in all; the pair order fixes the column order of a table
	 * created from it, with transfer_subtype last.
	 */
	public static final String[] CREATE_COLUMNS = CommonUtils.asArray(new String[] { ID,
			"INTEGER PRIMARY KEY AUTOINCREMENT", FILE_PATH, "TEXT", VERSION, "TEXT", CREATE_TIME, "TEXT", MODIFY_TIME, "TEXT", FILE_SIZE,
			"TEXT", FILE_HASH, "TEXT", DT, "TEXT", NODE_ID, "TEXT", URL, "TEXT", PROXY, "TEXT", COMPRESS, "TEXT",	STATUS, "INTEGER",
			STAGE, "INTEGER", PROGRESS, "INTEGER", CREATED, "INTEGER", FINISHED, "INTEGER", TYPE, "INTEGER", LOCAL_FILE,
			"TEXT", TOTAL_BLOCK, "INTEGER", AUTO, "INTEGER",DISPLAY_PROGRESS, "INTEGER", PRIORITY, "INTEGER", JOB_URI, "TEXT", 
			ERROR_NUM, "INTEGER", ERROR_DESC, "TEXT", GID, "TEXT", EXTRA_INT_1, "INTEGER", EXTRA_INT_2, "INTEGER", EXTRA_INT_3, "INTEGER",
			EXTRA_STRING_1, "TEXT", EXTRA_STRING_2, "TEXT", EXTRA_STRING_3, "TEXT", TRANSFER_SUBTYPE, "INTEGER" });

	/**
	 * 27 names. job_uri and the six extras are absent, so a row read through this projection has
	 * no value for them. For example, index 11 is status and index 26 is gid.
	 */
	public static final String[] PROJECTION = CommonUtils.asArray(new String[] { ID, FILE_PATH, VERSION, FILE_HASH, NODE_ID, DT, URL,
			PROXY, FILE_SIZE, CREATED, COMPRESS, STATUS, PROGRESS, TYPE, LOCAL_FILE, TOTAL_BLOCK,
			STAGE, FINISHED, CREATE_TIME, MODIFY_TIME, DISPLAY_PROGRESS, AUTO, TRANSFER_SUBTYPE, PRIORITY, ERROR_NUM, ERROR_DESC, GID});
}
