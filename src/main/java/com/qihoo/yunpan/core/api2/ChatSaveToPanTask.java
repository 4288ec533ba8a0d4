/*
 * Task that asks the server to copy the files of a chat's share into the user's cloud drive under
 * a given root path.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 转存共享链接到个人网盘
 */
public class ChatSaveToPanTask implements Creator {

    /* qid */
    private String shareQid;

    /* 群聊Id */
    private String feedId;

    /* 共享Id */
    private String shareId;

    /* 想要转入的目录路径 */
    private String rootPath;

    /**
     * The share id, notice id and target qid are copied from the chat here, so changes made to the
     * chat after construction do not reach the request.
     */
    public ChatSaveToPanTask(ChatInfo chat, String panPath) {
        rootPath = panPath;
        shareId = chat.coverUrl;
        feedId = chat.description;
        shareQid = ChatPushNotifier.getChatTargetQid(chat);
    }

    @Override
    public Object create(User user) {
        final String apiMethod = "Notice.dumpFilesToPan";
        // is_create_dir is sent as "1"; the root path goes in a separate array passed as the last
        // argument of callPhotoApiPlain, apart from the other parameters, and the task returns
        // null.
        final String[] params = CommonUtils.asArray("share_qid", shareQid, "feed_id", feedId, "sid", shareId,
                "is_create_dir", "1");
        final String[] ps = CommonUtils.asArray("rootpath", rootPath);
        NoticeApi.callPhotoApiPlain(user, apiMethod, params, ps);
        return null;
    }
}
