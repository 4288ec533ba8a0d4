package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Node list schema shared by the mailbox and safe box tables.
 */
public class NodeTable {
	public static final String TABLE_NAME = "nodes_v3";
	public static final String RECENT_PHOTOS_TABLE = "nodes_recently_photos_v3";
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String NODE_ID = "nid";
	public static final String PARENT_ID = "pid";
	public static final String CREATE_TIME = "createtime";
	public static final String MODIFY_TIME = "modifytime";
	public static final String UPLOAD_TIME = "uploadtime";
	public static final String COUNT_SIZE = "countsize";
	public static final String FILE_HASH = "filehash";
	public static final String VERSION = "version";
	public static final String NV = "nv";
	public static final String TYPE = "type";
	public static final String FILE_CATEGORY = "filecategory";
	public static final String UPDATE_KEY = "update_key";
	
	/**
	 * Name/type pairs. UPLOAD_TIME is TEXT while the create and modify times are INTEGER.
	 */
	public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, "INTEGER PRIMARY KEY AUTOINCREMENT", NAME, "TEXT", NODE_ID, "TEXT", PARENT_ID, "TEXT", 
			CREATE_TIME, "INTEGER", MODIFY_TIME, "INTEGER", UPLOAD_TIME, "TEXT", COUNT_SIZE, "TEXT", FILE_HASH, "TEXT", 
			VERSION, "INTEGER", NV, "TEXT", TYPE, "INTEGER", FILE_CATEGORY, "INTEGER", UPDATE_KEY, "TEXT" });
}
