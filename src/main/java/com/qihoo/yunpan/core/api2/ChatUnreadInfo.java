package com.qihoo.yunpan.core.api2;

/** How many messages of a chat are unread. */
public class ChatUnreadInfo {
    /**
     * Starts at 0 until it is set.
     */
    public int unreadCount;
}
