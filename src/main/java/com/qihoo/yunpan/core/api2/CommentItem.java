package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

/**
 * A comment on a feed from the notices: who wrote it (qid, showName), whom it answers (friendQid,
 * friendShowname), its text and the feed it belongs to.
 */
public class CommentItem {
    public String id;
    public String noticeId;
    public String feedId;
    public FeedItem feedItem;
    public String ownerQid;
    public String qid;
    public String showName;
    public String userName;
    public String avatarUrl;
    public String friendQid;
    public String friendShowname;
    public String src;
    public String content;
    public int contentType;
    public int type;
    public int isRead;
    public int readStatus;
    public long ctime;
    public long createTime;

    /** True when the comment answers another user's comment. */
    public boolean isReply() {
        return !TextUtils.isEmpty(friendQid);
    }
}
