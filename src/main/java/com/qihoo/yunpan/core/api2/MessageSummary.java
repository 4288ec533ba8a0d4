/*
 * Holds the distinct-sender count and the total message count that select the notification
 * wording.
 */
package com.qihoo.yunpan.core.api2;

/**
 * 摘要信息
 */
class MessageSummary {

    /* 发送者数量 */
    public int senderCount;

    /* 消息数 */
    public int messageCount;

    public MessageSummary(int senders, int counts) {
        senderCount = senders;
        messageCount = counts;
    }
}
