/*
 * Task that runs the fetch, store and notify sequence and returns the value insertChatInfos
 * reports rather than any chat data; it shows no notification-bar message.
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
 * 直接同步群聊
 * 
 */
public class ChatSyncTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    public ChatSyncTask(SQLiteDatabase dbAccess) {
        database = dbAccess;
    }

    @Override
    public Object create(User user) {
        List<ChatInfo> pushes = ChatPushNotifier.fetchNoticeList(database, user);
        long count = ChatDao.getInstance().insertChatInfos(database, pushes);
        // The unread list is read after the insert so new notices reach chat listeners; the
        // summaries are read after notifyChatListeners, so chats marked read there are already
        // counted as read.
        List<ChatInfo> unread = ChatDao.getInstance().getUnreadChats(database);
        ChatPushNotifier.notifyChatListeners(unread, database);
        HashMap<String, TimeStatus> status = ChatDao.getInstance().getUnreadSummaries(database);
        ChatPushNotifier.notifySessionListeners(status);
        return count;
    }
}
