/*
 * Task that pulls every pending chat notice from the server and stores it, then reports unread
 * chats to per-friend listeners and per-friend unread summaries to session listeners. It takes its
 * database from the app session rather than from a constructor argument, and returns the unread
 * list.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.AppHub;

import java.util.HashMap;
import java.util.List;

/**
 * 完全的重新同步
 * 
 */
public class ChatFullSyncTask implements Creator {

	@Override
	public Object create(User user) {
		SQLiteDatabase dbAccess = AppHub.getInstance().getSession().dataStore.getDatabase();
		List<ChatInfo> pushes = ChatPushNotifier.fetchNoticeList(dbAccess,
				user);
		// Unlike ChatSyncTask, this also raises a notification, but only for unread chats and when
		// the setting allows it.
		ChatDao.getInstance().insertChatInfos(dbAccess, pushes);
		// Unread chats are read after the insert so the new notices are included;
		// notifyChatListeners then marks chats of friends with a registered listener as read,
		// before the summaries are read.
		List<ChatInfo> unread = ChatDao.getInstance().getUnreadChats(dbAccess);
		ChatPushNotifier.notifyChatListeners(unread, dbAccess);
		HashMap<String, TimeStatus> status = ChatDao.getInstance()
				.getUnreadSummaries(dbAccess);
		ChatPushNotifier.notifySessionListeners(status);
		// The emptiness check matters because showChatNotification reads the last element of the
		// list.
		if (!unread.isEmpty() && (AppHub.getInstance().getSession().taskHelper.isNoticeRemind()))
        {
            ChatPushNotifier.showChatNotification(unread);
        }

		return unread;
	}
}
