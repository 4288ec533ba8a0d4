/*
 * Pulls notices from the server into the local table and then shows a new-message notification.
 * create loads them with NoticeListLoader.loadNotices and stores them with
 * ChatDao.insertPracomInfos. It then builds an intent for MessageProxyActivity carrying type under
 * big_type_key and shows it with title. Load errors are not caught, so a failed load shows no
 * notification.
 */
package com.qihoo.yunpan.core.api2;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.push.MessageProxyActivity;

import java.util.List;

public class NoticeSyncTask implements Creator {

	private SQLiteDatabase db;
	private String title;
	private int type;

	public NoticeSyncTask(SQLiteDatabase db, String title, int type) {
		this.db = db;
		this.title = title;
		this.type = type;
	}

	@Override
	public Object create(User user) {
		List<CommentItem> itemsFromNet = NoticeListLoader.loadNotices(db, user);
		ChatDao.getInstance().insertPracomInfos(db, itemsFromNet);

		sendMessageBroadcast();
		return null;
	}

	private void sendMessageBroadcast() {
		Application app = GlobalManager.getApplication();
		Intent intent = new Intent(app, MessageProxyActivity.class);
		intent.putExtra("big_type_key", type);
		CommonUtils.showNewMessageNotification(app, title, intent);
	}

}
