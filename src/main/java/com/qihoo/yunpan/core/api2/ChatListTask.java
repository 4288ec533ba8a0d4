/*
 * Task that reads all stored chats from the session database, sets the album manager's records to
 * null after that read, and returns the list read from ChatDao.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.AppHub;

import java.util.List;

/**
 * 获取底库中所有群聊
 * 
 */
public class ChatListTask implements Creator {
	@Override
	public Object create(User user) {
		SQLiteDatabase dbAccess = AppHub.getInstance().getSession().dataStore.getDatabase();
		List<ChatInfo> chats = ChatDao.getInstance().getAllChats(dbAccess);
		AppHub.getInstance().getAlbumManager().setRecords(null);
		return chats;
	}
}
