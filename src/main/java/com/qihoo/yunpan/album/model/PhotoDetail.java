/*
 * Pairs a FileNode with its liker list; the count getters read the node's counters and return 0
 * when no photo is set.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

/**
 * 照片详情，包含基本信息与点赞用户列表。
 */
public class PhotoDetail {
    public FileNode photo;
    public ArrayList<UserInfo> likers;

    public int getCommentCount() {
        return photo != null ? photo.comment_count : 0;
    }

    public int getLikeCount() {
        return photo != null ? photo.like_count : 0;
    }
}
