/*
 * Holds column names for group node list tables, plus COLUMNS, which alternates each column name
 * with its SQL type. Several names differ from NodeTable's for similar fields, for example ver
 * instead of version, and filecategory is TEXT here but INTEGER there.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class GroupNodeTable {

	/**
	 * This is only the start of a table name; this class appends nothing to it.
	 */
	public static final String TABLE_PREFIX = "group_nodelist_v7_";
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String NODE_ID = "nid";
	public static final String PARENT_ID = "pid";
	public static final String CREATE_TIME = "createtime";
	public static final String MODIFY_TIME = "modifytime";
	public static final String COUNT_SIZE = "countsize";
	public static final String FILE_HASH = "filehash";
	public static final String VERSION = "ver";
	public static final String FILE_CATEGORY = "filecategory";
	public static final String OWNER_QID = "owner_qid";
	public static final String OWNER_NAME = "owner_name";
	public static final String THUMB1 = "thumb1";
	public static final String THUMB1_TIME = "thumb1time";
	public static final String THUMB1_TOKEN = "thumb1token";
	public static final String THUMB1_CACHED = "thumb1cached";
	public static final String THUMB2 = "thumb2";
	public static final String THUMB2_TIME = "thumb2time";
	public static final String THUMB2_TOKEN = "thumb2token";
	public static final String DIR_VERSION = "dir_version";
	public static final String THUMB2_CACHED = "thumb2cached";
	public static final String IS_CHECK = "is_check";
	public static final String IS_LOCKED = "is_locked";
	public static final String STATUS = "status";
	public static final String FAVORITE = "favorite";
	/**
	 * 18 name/type pairs. filehash, ver, the thumbnail token and cached names, status and favorite
	 * are declared above but have no pair, so a table built from this array has none of those
	 * columns.
	 */
	public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, "INTEGER PRIMARY KEY AUTOINCREMENT", NAME, "TEXT", TYPE,
			"INTEGER", NODE_ID, "TEXT", PARENT_ID, "TEXT", FILE_CATEGORY, "TEXT", MODIFY_TIME, "INTEGER", CREATE_TIME, "INTEGER",
			COUNT_SIZE, "TEXT",	DIR_VERSION, "INTEGER", OWNER_QID, "TEXT",	OWNER_NAME, "TEXT", THUMB1, "TEXT", 
			THUMB1_TIME, "INTEGER", THUMB2, "TEXT", THUMB2_TIME, "INTEGER", IS_CHECK, "INTEGER", IS_LOCKED, "INTEGER" });
}
