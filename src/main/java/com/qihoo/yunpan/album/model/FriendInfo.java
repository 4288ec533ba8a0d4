/*
 * Serializable friend record whose only logic is getRequestMessage, which substitutes a default
 * prompt for incoming requests that carry no message.
 */
package com.qihoo.yunpan.album.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 好友信息，包含在线状态、关系状态等。
 */
public class FriendInfo implements Serializable {

    private static final long serialVersionUID = -4468663019260079L;

    /** 用户ID */
    public String userId;

    /** 用户昵称 */
    public String nickName;

    /** 头像 */
    public String avatarUrl;

    /** 通讯录中的名字 */
    public String contactName;

    /** 好友添加时间 */
    public long addTime;

    /** 是否在线 */
    public boolean isOnline;

    /** 好友状态 */
    public FriendState state;

    private String requestMessage;

    public String getNickName() {
        return nickName;
    }

    public String getRequestMessage() {
        // A null message is stored back as empty; the default prompt is returned only for state
        // request_me and is not stored, so a non-empty value from setRequestMessage wins.
        if (requestMessage == null) {
            requestMessage = "";
        }

        if (TextUtils.isEmpty(requestMessage)) {
            if (state == FriendState.request_me) {
                return "申请加你为好友";
            }
        }
        return requestMessage;
    }

    public void setRequestMessage(String message) {
        this.requestMessage = message;
    }
}
