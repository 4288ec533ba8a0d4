/*
 * Keeps a key-to-mark table, contacter_mark_v1, through static helpers that create it, save a
 * mark, delete one and load all marks into a map. The caller supplies the SQLiteDatabase, and
 * createTable must have run before the other calls touch the table.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.HashMap;

public class ContacterMarkTable {
    
    
    /**创建联系人标记信息的表*/
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// IF NOT EXISTS lets this run on every database open without failing once the table
		// exists.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("contacter_mark_v1").append(" ( ");
		sql.append(CommonUtils.keyValuePairsToString(
				   "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
				   "key", "TEXT",
				   "mark", "TEXT",
				   "ext1", "TEXT",
				   "ext2", "TEXT",
				   "ext3", "TEXT"));
		sql.append(')');
		db.execSQL(sql.toString());
	}
	
	/*保存标记名*/
	public static void saveMark(SQLiteDatabase db, String key, String contactername) {
    	try {
    		ContentValues values = new ContentValues();
	    	//key已存在则更新，不存在则插入
	    	String[] args = new String[] { key };
			Cursor cursor = db.query("contacter_mark_v1", null,
					"key=?", args, null, null, null);
			// An existing key is updated and a new one inserted; key has no unique constraint, so
			// every row already holding that key is updated.
			if (cursor != null && cursor.getCount() > 0) {
				CommonUtils.buildContentValues(values,
						"mark", contactername);
				db.update("contacter_mark_v1", values, "key=?", args);
			} else {
				CommonUtils.buildContentValues(values,
						 "key", key,
						 "mark", contactername);
				db.insert("contacter_mark_v1", null, values);
			}
			CommonUtils.closeCursor(cursor);
		} catch (Exception e) {
			// Any exception is printed and dropped, so the caller gets no sign of whether the mark
			// was stored.
			e.printStackTrace();
		}
	}
	
	/**删除标记名*/
	public static int deleteMark(SQLiteDatabase db, String key) {
	    return db.delete("contacter_mark_v1",  "key=?", new String[]{key});
	}
	
	/**读取所有的标记名*/
	public static HashMap<String, String> loadMarks(SQLiteDatabase db) {
	    HashMap<String, String> marks = new HashMap<String, String>();
	    String table = "contacter_mark_v1";
	    Cursor cursor = db.query(table, DatabaseConstants.CONTACTER_MARK_COLUMNS, null, null, null, null, null, null);
	    if(cursor != null && cursor.getCount() > 0){
	        while(cursor.moveToNext()){
	            // Positions 1 and 2 are key and mark in CONTACTER_MARK_COLUMNS; a later row with
	            // the same key overwrites the earlier one in the map.
	            String key = cursor.getString(1);
	            String mark = cursor.getString(2);
	            marks.put(key, mark);
	        }
	    }
	    return marks;
	}

}
