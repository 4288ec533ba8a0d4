/*
 * Deletes album rows when create runs, by a list of string ids or by an array of integer codes,
 * and returns AlbumDao's count as an Integer.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

import java.util.List;

public class DbCountTask implements Creator {
	
	private SQLiteDatabase db;
	private List<String> ids;
	private Integer[] idArray;
	
	public DbCountTask(SQLiteDatabase db, Integer[] idArray) {
		this.db = db;
		this.idArray = idArray;
	}
	
	public DbCountTask(SQLiteDatabase db, List<String> ids) {
		this.db = db;
		this.ids = ids;
	}
	
	@Override
	public Object create(User user) {
		int result = 0;
		// Each constructor sets only one source; a null argument skips both branches and 0 is
		// returned.
		if (ids != null) {
			result = AlbumDao.getInstance().deleteByIds(db, ids);
		} else if (idArray != null) {
			result = AlbumDao.getInstance().deleteByCodes(db, idArray);
		}
		return result;
	}

}
