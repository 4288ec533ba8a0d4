/*
 * Task that reads the stored chats from the database given at construction and returns the map
 * ChatDao builds keyed per friend; the user argument is not used.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 从底库当中获取所有群聊信息
 * 
 */
public class ChatAllTask implements Creator {

	/* 底库 */
	private SQLiteDatabase database;

	public ChatAllTask(SQLiteDatabase dbAccess) {
		database = dbAccess;
	}

	@Override
	public Object create(User user) {
		return ChatDao.getInstance().getChatsByFriendKey(database);
	}
}
