/*
 * Task that syncs pending notices from the server into the database, delivers unread chats to chat
 * listeners and summaries to session listeners, then returns the unread summaries.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

import java.util.HashMap;
import java.util.List;

/**
 * 同步并抓取数据
 * 
 */
public class ChatSyncAndLoadTask implements Creator {

	/* 底库 */
	private SQLiteDatabase database;

	public ChatSyncAndLoadTask(SQLiteDatabase dbAccess) {
		database = dbAccess;
	}

	@Override
	public Object create(User user) {
		List<ChatInfo> freships = null;
		freships = ChatPushNotifier.fetchNoticeList(database, user);
		ChatDao.getInstance().insertChatInfos(database, freships);

		// Unread chats are read after the insert so the new notices reach chat listeners, and the
		// summaries are read only after notifyChatListeners has marked delivered chats as read.
		List<ChatInfo> unread = ChatDao.getInstance().getUnreadChats(database);
		ChatPushNotifier.notifyChatListeners(unread, database);

		HashMap<String, TimeStatus> status = ChatDao.getInstance()
				.getUnreadSummaries(database);
		ChatPushNotifier.notifySessionListeners(status);

		// The returned map comes from a second read, so it is a separate instance from the one
		// given to session listeners.
		status = ChatDao.getInstance().getUnreadSummaries(database);
		return status;
	}
}
