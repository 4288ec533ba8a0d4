/*
 * Task that copies the stored chats, which are keyed per friend, into a list and sorts it with
 * ChatTimeComparator so the chat with the newest createTime comes first.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 从底库中读取并按时间排序
 * 
 */
public class ChatSortedListTask implements Creator {

	/* 底库 */
	private SQLiteDatabase database;

	public ChatSortedListTask(SQLiteDatabase dbAccess) {
		database = dbAccess;
	}

	@Override
	public Object create(User user) {
		Comparator<ChatInfo> ordered = new ChatTimeComparator();
		HashMap<String, ChatInfo> chats = ChatDao.getInstance()
				.getChatsByFriendKey(database);
		ArrayList<ChatInfo> sorted = new ArrayList<ChatInfo>();
		for (ChatInfo it : chats.values()) {
			sorted.add(it);
		}
	
		// The map's values have no defined order, so the sort is needed; Collections.sort is
		// stable, so chats with equal times keep their order from the copy.
		Collections.sort(sorted, ordered);
		return sorted;
	}
}
