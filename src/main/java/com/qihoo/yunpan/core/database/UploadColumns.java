/*
 * Extends the transfer columns of DownloadColumns with upload-only column names, four upload name
 * strings, and two arrays that grow the inherited ones.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public final class UploadColumns extends DownloadColumns {
	
	public final static String UPLOAD_DISK = "upload_disk";
	public final static String UPLOAD_ALBUM = "upload_album";
	public final static String UPLOAD_AUTOBACKUP = "upload_autobackup";
	public final static String UPLOAD_CHAT = "upload_chat";
	public static final String ADDR_TOKEN = "addr_tk";
	public static final String COMMIT_TOKEN = "commit_tk";
	public static final String AUTO_COMMIT = "auto_commit";
	public static final String FOUND = "found";
	public static final String TID = "tid";
	public static final String PHOTO_COMPRESS = "photo_compress";
	/**
	 * CREATE_COLUMNS followed by six more name/type pairs, so the new columns come after
	 * transfer_subtype.
	 */
	public static final String[] UPLOAD_CREATE_COLUMNS = CommonUtils.concatStringArrays(CREATE_COLUMNS, new String[] {
			ADDR_TOKEN, "TEXT", COMMIT_TOKEN, "TEXT", AUTO_COMMIT, "INTEGER", FOUND, "INTEGER", TID, "TEXT",
			PHOTO_COMPRESS, "INTEGER" });

	/**
	 * The first 27 names repeat PROJECTION in the same order, so a reader using indexes 0 to 26
	 * works on either array. addr_tk starts at 27 and i1 ends at 33. auto_commit is created but
	 * not listed here.
	 */
	public static final String[] UPLOAD_COLUMNS = CommonUtils.asArray(new String[] { ID, FILE_PATH, VERSION, FILE_HASH,
			NODE_ID, DT, URL, PROXY, FILE_SIZE, CREATED, COMPRESS, STATUS, PROGRESS, TYPE, LOCAL_FILE, TOTAL_BLOCK,
			STAGE, FINISHED, CREATE_TIME, MODIFY_TIME, DISPLAY_PROGRESS, AUTO, TRANSFER_SUBTYPE, PRIORITY, ERROR_NUM,
			ERROR_DESC, GID, ADDR_TOKEN, COMMIT_TOKEN, FOUND, TID, PHOTO_COMPRESS, JOB_URI, EXTRA_INT_1 });

}
