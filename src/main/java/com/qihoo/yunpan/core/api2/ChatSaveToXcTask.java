/*
 * Task that asks the server to copy a chat's shared files into the destination identified by xid,
 * using the same share identifiers as the drive-save task.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 转存共享链接到 xid 对应的目录
 */
public class ChatSaveToXcTask implements Creator {

    /* qid */
    private String shareQid;

    /* 群聊Id */
    private String feedId;

    /* 共享Id */
    private String shareId;

    /* 想要转入的目录 */
    private String xid;

    /**
     * The identifiers are captured at construction from the chat's coverUrl and description and
     * from the target qid chosen by getChatTargetQid.
     */
    public ChatSaveToXcTask(ChatInfo chat, String x) {
        xid = x;
        shareId = chat.coverUrl;
        feedId = chat.description;
        shareQid = ChatPushNotifier.getChatTargetQid(chat);
    }

    @Override
    public Object create(User user) {
        final String apiMethod = "Notice.dumpFilesToXc";
        final String[] params = CommonUtils.asArray("share_qid", shareQid, "feed_id", feedId, "sid", shareId, "xid",
                xid);
        // Every parameter goes in the first array and the second argument is null; the call's
        // result is discarded and null is returned.
        NoticeApi.callPhotoApiPlain(user, apiMethod, params, null);
        return null;
    }
}
