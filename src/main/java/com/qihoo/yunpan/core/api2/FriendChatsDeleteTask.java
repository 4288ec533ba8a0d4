/*
 * Wraps a database handle and a chat key so a chat deletion can be run later through the Creator
 * interface. The user passed to create is not used.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 删除群聊
 */
public class FriendChatsDeleteTask implements Creator {

	/* 底库 */
	private SQLiteDatabase database;

	/* 好友qid */
	private String key;

	public FriendChatsDeleteTask(SQLiteDatabase dbAccess, String chatKey) {
		database = dbAccess;
		key = chatKey;
	}

	/**
	 * Runs on the handle given to the constructor, so that handle must still be open when create
	 * is called.
	 */
	@Override
	public Object create(User user) {
		// Deletes every stored chat with the given friend key and returns the result from the DAO.
		Object o = ChatDao.getInstance().deleteChatsWithFriend(database, key);
		return o;
	}
}
