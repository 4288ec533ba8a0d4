/*
 * Passes the stored id list to AlbumDao.deleteNotInIds on the given database when create runs; the
 * user is ignored and null is returned.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

import java.util.List;

public class DbDeleteTask implements Creator {
	
	private SQLiteDatabase db;
	private List<String> ids;
	
	public DbDeleteTask(SQLiteDatabase db, List<String> ids) {
		this.db = db;
		this.ids = ids;
	}
	
	@Override
	public Object create(User user) {
		AlbumDao.getInstance().deleteNotInIds(db, ids);
		
		return null;
	}

}
