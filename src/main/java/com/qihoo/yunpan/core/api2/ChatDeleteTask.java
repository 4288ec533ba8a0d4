/*
 * Task that removes one stored chat record from the database given at construction, using the id
 * captured there.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 删除群聊消息
 */
public class ChatDeleteTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    /* 通知ID */
    private long noticeId;

    public ChatDeleteTask(SQLiteDatabase dbAccess, long chatId) {
        database = dbAccess;
        noticeId = chatId;
    }

    @Override
    public Object create(User user) {
        ChatDao.getInstance().deleteChatInfo(database, noticeId);
        // Returns null in every case, so callers get no count or other result from the deletion.
        return null;
    }
}
