/*
 * Relationship states; FriendInfo.getRequestMessage checks for request_me to supply its default
 * prompt.
 */
package com.qihoo.yunpan.album.model;

/**
 * 好友状态。
 */
public enum FriendState {
    friend,
    request_other,
    request_me,
    none,
}
