/*
 * Task that returns ChatDao's unread count for the single friend key given at construction, read
 * from the supplied database; the user argument is not used.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 从底库中抓取新增群聊消息
 * 
 */
public class ChatLoadByIdTask implements Creator {

	/* 底库 */
	private SQLiteDatabase database;

	/* 保存的好友qid */
	private String key;

	public ChatLoadByIdTask(SQLiteDatabase dbAccess, String chatKey) {
		database = dbAccess;
		key = chatKey;
	}

	@Override
	public Object create(User user) {
		return ChatDao.getInstance().getUnreadCount(database, key);
	}
}
