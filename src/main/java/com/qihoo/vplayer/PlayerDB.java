/*
 * Stores a playback position per media file in one SQLite table, keyed by the MD5 of the file
 * path, with the position saved as text. Each static call opens its own helper and database, does
 * one read or one upsert, and closes it. Errors are swallowed, so a failed read returns 0 and a
 * failed write is dropped.
 */
package com.qihoo.vplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.util.Md5Util;

import org.apache.http.util.TextUtils;

public class PlayerDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "vplayer.db";
	
	private static final int DATABASE_VERSION = 1;
	
	private static final String TABLENAME_PLAYPOS = "playposV2";
	
	private static final String FIELD_KEY = "key";
	
	private static final String FIELD_VAL = "val";
	
	public PlayerDB(Context playerContext) {
		super(playerContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreateTables(db);
	}

	/**
	 * At schema version 1 there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	private static void safeCloseDb(SQLiteDatabase db){
		if(db == null){
			return;
		}
		try{
			db.close();
		}catch(Exception e){;}
	}
	
	private static void safeCloseCursor(Cursor cursor){
		if(cursor == null){
			return;
		}
		try{
			cursor.close();
		}catch(Exception e){;}
	}
	
	private static String getKeyOfPath(String path) {
		return Md5Util.md5OfString(path);
	}
	
	/**
	 * Empty or null paths return 0 without opening the database. Column index 1 is val, because
	 * the table declares key then val; getInt converts the stored text.
	 */
	public static int GetPlayedTime(Context context, String fullPath) {
		if (TextUtils.isEmpty(fullPath)) {
			return 0;
		}
		fullPath = getKeyOfPath(fullPath);
		int duration = 0;
		PlayerDB playerDb = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			playerDb = new PlayerDB(context);
			db = playerDb.getReadableDatabase();
			cursor = db.query(TABLENAME_PLAYPOS, null, FIELD_KEY + "='" + fullPath + "'", null, null, null, null);
			if (null != cursor && cursor.moveToNext()) {
				duration = cursor.getInt(1);
			}
		} catch (Exception e) {
		} finally {
			safeCloseCursor(cursor);
			safeCloseDb(db);
		}
		return duration;
	}

	/**
	 * Updates the row for the hashed key first and inserts only when no row changed, so each path
	 * keeps at most one row.
	 */
	public static void SavePlayedTime(Context context, String fullPath, int playedTime) {
		if (TextUtils.isEmpty(fullPath)) {
			return;
		}
		fullPath = getKeyOfPath(fullPath);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		PlayerDB playerDb = null;
		try {
			playerDb = new PlayerDB(context);
			db = playerDb.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_KEY, fullPath);
			values.put(FIELD_VAL, String.valueOf(playedTime));
			int ret = db.update(TABLENAME_PLAYPOS, values, FIELD_KEY + "='" + fullPath + "'", null);
			if (ret == 0) {
				db.insert(TABLENAME_PLAYPOS, null, values);
			}
		} catch (Exception e) {
			;
		} finally {
			safeCloseCursor(cursor);
			safeCloseDb(db);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	/**
	 * key is the primary key, which makes duplicate inserts for the same path fail.
	 */
	private void onCreateTables(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLENAME_PLAYPOS + "("
				+ "`" + FIELD_KEY + "`" + " varchar (255) PRIMARY KEY , "
				+ "`" + FIELD_VAL + "`" + " varchar (255) "
				+ ")";
		db.execSQL(sql);

	}
	
}
