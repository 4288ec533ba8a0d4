/*
 * Task that deletes one friend's stored chats by notice id, either a single id or a batch,
 * depending on which constructor built it.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 更新一批或单条群聊消息
 * 
 */
public class ChatUpdateTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    /* 消息通知之qid之一 */
    private String qid;

    /* 消息通知ID之一 */
    private String value;

    /* 消息通知ID之一 */
    private String[] values;

    public ChatUpdateTask(SQLiteDatabase dbAccess, String friendQid, String sid) {
        database = dbAccess;
        qid = friendQid;
        value = sid;
    }

    public ChatUpdateTask(SQLiteDatabase dbAccess, String friendQid, String[] sids) {
        database = dbAccess;
        qid = friendQid;
        values = sids;
    }

    @Override
    public Object create(User user) {
        // A non-empty single value takes precedence; the batch constructor leaves value null, so
        // execution falls through to the array branch, and a null or empty array deletes nothing.
        // The task returns null either way.
        if (!TextUtils.isEmpty(value)) {
            ChatDao.getInstance().deleteChatByNoticeId(database, qid, value);
        } else if (values != null && values.length > 0) {
            ChatDao.getInstance().deleteChatByNoticeIds(database, qid, values);
        }
        return null;
    }
}
