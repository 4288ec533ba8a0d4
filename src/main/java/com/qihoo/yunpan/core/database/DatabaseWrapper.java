/*
 * Hands out writable and readable SQLiteDatabase handles from one SQLiteOpenHelper through alias
 * getters that all delegate to getWritableDb or getReadableDb, and adds helpers to dump or empty a
 * table. Through Startable, shutdown sets the closed flag and closes the helper, while release
 * drops the helper reference, after which each database getter throws a NullPointerException.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.debug.CursorDumper;
import com.qihoo.yunpan.core.util.Startable;

/**
 * Wraps one SQLiteOpenHelper. shutdown closes it and sets the flag that isShutdown returns.
 */
public class DatabaseWrapper implements Startable {
	private SQLiteOpenHelper helper ;
	private boolean closed = false;
	
	public DatabaseWrapper(SQLiteOpenHelper helper) {
		this.helper = helper;
	}
	
	public SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}
	
	public SQLiteDatabase getWritableDatabase() {
		return getWritableDb();
	}

	public SQLiteDatabase writableDb() {
		return getWritableDb();
	}

	public SQLiteDatabase getWriter() {
		return getWritableDb();
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDb();
	}

	public SQLiteDatabase getReadableDatabase() {
		return getReadableDb();
	}

	public SQLiteDatabase readableDb() {
		return getReadableDb();
	}

	public SQLiteDatabase getReader() {
		return getReadableDb();
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		shutdown();
	}

	public String dumpTable(String table) {
		SQLiteDatabase db = getWritableDb();
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		
		return CursorDumper.dump(cursor);
	}
	
	//清除表内的数据
	public void clearTable(String table) {
		SQLiteDatabase db = getWritableDb();
		// Removes every row but keeps the table and its schema.
		db.execSQL("delete from " + table);
	}

	@Override
	public void shutdown() {
		// closed is set before helper.close, so isShutdown and isClosed report true even if close
		// throws.
		closed = true;
		helper.close();
	}

	@Override
	public boolean isShutdown() {
		return closed;
	}

	@Override
	public void release() {
		helper = null;
	}
}
