/*
 * Passes a code array and an int value to AlbumDao.updateStatusByCodes when create runs and
 * returns that call's result. The user argument is ignored.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

public class DbRemoveTask implements Creator {
	
	private SQLiteDatabase db;
	private Integer[] ids;
	private int type;
	
	public DbRemoveTask(SQLiteDatabase db, Integer[] ids, int type) {
		this.db = db;
		this.ids = ids;
		this.type = type;
	}

	@Override
	public Object create(User user) {
		return AlbumDao.getInstance().updateStatusByCodes(db, ids, type);
	}

}
