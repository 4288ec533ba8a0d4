/*
 * Task that fetches part of the stored chat history with one friend, selected by the friend qid, a
 * node id and a data type that are all fixed at construction.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;

/**
 * 抓取群聊某一页
 */
public class ChatLoadPageTask implements Creator {

    /* 底库 */
    private SQLiteDatabase database;

    /**
     * Passed unchanged as the type argument of ChatDao.getChatsWithFriend.
     */
    private int type;

    /* 节点ID */
    private String nid;

    /* 好友qid */
    private String qid;

    public ChatLoadPageTask(SQLiteDatabase dbAccess, String friendQid, String nodeId, int dataType) {
        database = dbAccess;
        qid = friendQid;
        type = dataType;
        nid = nodeId;
    }

    @Override
    public Object create(User user) {
        return ChatDao.getInstance().getChatsWithFriend(database, qid, nid, type);
    }
}
