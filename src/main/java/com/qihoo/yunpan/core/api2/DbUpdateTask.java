/*
 * Calls AlbumDao.updateFieldFive with the stored key and int value when create runs and returns
 * its result. It holds the database handle and ignores the user.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

public class DbUpdateTask implements Creator {
	
	private SQLiteDatabase db;
	private int type;
	private String key;
	
	public DbUpdateTask(SQLiteDatabase db, String key, int type) {
		this.db = db;
		this.key = key;
		this.type = type;
	}

	@Override
	public Object create(User user) {
		return AlbumDao.getInstance().updateFieldFive(db, key, type);
	}

}
