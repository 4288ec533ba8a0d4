/*
 * Task that stores a locally created chat record with its files and returns the same object, now
 * carrying the new row id.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 保存群聊记录到底库
 */
public class ChatRecordSaveTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    /* 消息通知 */
    private ChatStatusCache statusCache;

    public ChatRecordSaveTask(SQLiteDatabase dbAccess, ChatStatusCache notice) {
        database = dbAccess;
        statusCache = notice;
    }

    @Override
    public Object create(User user) {
        // ownerName must be set before the insert so the stored row carries the current user's
        // qid, which getChatTargetQid selects when itemCount is 1.
        statusCache.ownerName = user.userCenterUser.qid;
        long chatId = ChatDao.getInstance().insertChatInfoWithFiles(database, statusCache);
        // localId receives the id that insertChatInfoWithFiles returns.
        statusCache.localId = chatId;
        return statusCache;
    }
}
