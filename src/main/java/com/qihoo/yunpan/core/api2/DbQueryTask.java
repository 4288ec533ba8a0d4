/*
 * Runs a paged AlbumDao.queryByCodesAndStatus over an array of codes when create runs. The
 * single-id constructors wrap the id in a one-element array.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

public class DbQueryTask implements Creator {
	
	private SQLiteDatabase db;
	private Integer[] ids;
	private int offset = 0;
	private int limit = 200;
	
	/**
	 * Without paging arguments the field defaults stay, so new DbQueryTask(db, 7) queries {7} with
	 * offset 0 and limit 200.
	 */
	public DbQueryTask(SQLiteDatabase db, int id) {
		this.db = db;
		ids = new Integer[]{id};
	}
	
	public DbQueryTask(SQLiteDatabase db, int id, int offset, int limit) {
		this.db = db;
		this.offset = offset;
		this.limit = limit;
		ids = new Integer[]{id};
	}
	
	public DbQueryTask(SQLiteDatabase db, Integer[] ids) {
		this.db = db;
		this.ids = ids;
	}
	
	public DbQueryTask(SQLiteDatabase db, Integer[] ids, int offset, int limit) {
		this.db = db;
		this.offset = offset;
		this.limit = limit;
		this.ids = ids;
	}

	@Override
	public Object create(User user) {
		return AlbumDao.getInstance().queryByCodesAndStatus(db, ids, offset, limit);
	}

}
