/*
 * Task that reads the per-friend unread summaries from the database, passes them to every
 * registered session listener, and returns that same map to the caller.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

import java.util.HashMap;

/**
 * 获取总的群聊状态信息
 * 
 */
public class ChatSessionMapTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    public ChatSessionMapTask(SQLiteDatabase dbAccess) {
        database = dbAccess;
    }

    @Override
    public Object create(User user) {
        HashMap<String, TimeStatus> sessions = ChatDao.getInstance().getUnreadSummaries(database);
        // Listeners receive the same map instance that is returned, so a listener that changes it
        // also changes the caller's result.
        ChatPushNotifier.notifySessionListeners(sessions);
        return sessions;
    }
}
