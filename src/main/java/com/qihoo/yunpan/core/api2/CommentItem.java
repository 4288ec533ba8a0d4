package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

/**
 * A notice of a comment on the user's (qid) feed, as pracom_infoV2 keeps it: who commented (friendQid,
 * friendShowname), its text, the notice's id, type (contentType), read status and time, and the feed.
 */
public class CommentItem {
    public String noticeId;
    public String feedId;
    public FeedItem feedItem;
    public String qid;
    public String friendQid;
    public String friendShowname;
    public String src;
    public String content;
    public int contentType;
    public int readStatus;
    public long createTime;

    /** True for a comment, which has its text; a like has none. */
    public boolean isReply() {
        // An empty string counts as no text, the same as null, so an empty comment reads as a
        // like.
        return !TextUtils.isEmpty(content);
    }
}
