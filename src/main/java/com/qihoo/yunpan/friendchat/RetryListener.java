/*
 * Callback that resends a chat message; RetryClickListener calls it for messages in the failed
 * status.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatInfo;

/**
 * 关于聊天消息的 Retry 操作
 *
 */
public interface RetryListener {

    void onRetry(ChatInfo albumInfo);

}
