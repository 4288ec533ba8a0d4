/*
 * Names the file_hash_cache_v1 table. COLUMNS alternates each column name with its SQL type: an
 * autoincrement _id, then localpath, hash and an integer mtime.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class FileHashCacheTable {

	public static final String TABLE_NAME = "file_hash_cache_v1";
	public static final String ID = "_id";
	public static final String LOCAL_PATH = "localpath";
	public static final String HASH = "hash";
	public static final String MTIME = "mtime";

	public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, "INTEGER PRIMARY KEY AUTOINCREMENT", LOCAL_PATH, "TEXT", HASH, "TEXT", MTIME, "INTEGER" });

}
