/*
 * Defers an AlbumDao lookup: create ignores the user and returns getMaxField2 for the database
 * given to the constructor.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

public class DbClearTask implements Creator {
	
	private SQLiteDatabase db;
	
	public DbClearTask(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public Object create(User user) {
		return AlbumDao.getInstance().getMaxField2(db);
	}

}
