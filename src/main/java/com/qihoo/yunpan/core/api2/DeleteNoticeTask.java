/*
 * Marks a stored chat entry read in the local database, then pushes freshly read unread summaries
 * to session listeners; no server call is made and create returns null.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

public class DeleteNoticeTask implements Creator {
	private String noticeId;
	private SQLiteDatabase database;
	public DeleteNoticeTask(SQLiteDatabase database, String noticeId) {
		this.database = database;
		this.noticeId = noticeId;
	}

	@Override
	public Object create(User user) {
		ChatDao.getInstance().markChatsRead(database, noticeId);
		// The summaries are read after markChatsRead so they include that update.
		ChatPushNotifier.notifySessionListeners(ChatDao.getInstance().getUnreadSummaries(database));
		return null;
	}

}
