/*
 * Status values a chat record saves while being sent: idle, sending or failed.
 */
package com.qihoo.yunpan.friendchat;

/**
 * Chat messages states.
 *
 */
public class ChatStates {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;
}
