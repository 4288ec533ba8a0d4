/*
 * Hands one or more PushMessage items to AlbumDao.insertList when create runs and returns that
 * call's result.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.AlbumDao;

import java.util.ArrayList;
import java.util.List;

public class DbInsertTask implements Creator {
	
	private SQLiteDatabase db;
	private List<PushMessage> items;
	
	public DbInsertTask(SQLiteDatabase db, PushMessage item) {
		items = new ArrayList<PushMessage>();
		items.add(item);
		this.db = db;
	}
	
	public DbInsertTask(SQLiteDatabase db, List<PushMessage> items) {
		// The list is copied, so changing the caller's list after construction does not change
		// what is inserted; the PushMessage objects are shared.
		this.items = new ArrayList<PushMessage>(items);
		this.db = db;
	}

	@Override
	public Object create(User user) {
		return AlbumDao.getInstance().insertList(db, items);
	}

}
