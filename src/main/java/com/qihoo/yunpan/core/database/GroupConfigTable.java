/*
 * Names the group_config_v1 table. COLUMNS pairs each name with its SQL type: an autoincrement
 * _id, text key and val, and an integer time.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class GroupConfigTable {

	public static final String TABLE_NAME = "group_config_v1";
	public static final String ID = "_id";
	public static final String KEY = "key";
	public static final String VALUE = "val";
	public static final String TIME = "time";
	public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, "INTEGER PRIMARY KEY AUTOINCREMENT", KEY, "TEXT", VALUE, "TEXT", TIME, "INTEGER" });
}
