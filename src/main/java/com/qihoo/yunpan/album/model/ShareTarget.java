/*
 * Serializable description of one share with its items and members; the type field drives isAlbum,
 * isDisk, isArticle and getTypeCode, while isOwnedByMe compares ownerId with the signed-in
 * session's user.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    /** ID */
    public String id;

    public String shareKey;

    /** 名称 */
    public String title;

    public ArrayList<FileNode> items;

    /** 类型 */
    public ShareType type;

    /** 创建者ID */
    public String ownerId;

    /** 创建者名称 */
    public String ownerName;

    /** 创建时间 */
    public long createTime;

    /** 成员列表 */
    public ArrayList<UserInfo> members;

    /** 是自己的分享 */
    public boolean isMine;

    /** 是否公开 */
    public boolean isPublic;

    /** 成员数量 */
    public int memberCount;

    /** 封面图 */
    public String coverUrl;

    /** 数量 */
    public int itemCount;

    /** 置顶标记 */
    private boolean pinned;

    public boolean isOwnedByMe() {
        // Reads the current session through GlobalManager on every call; ownerId must be non-null
        // or this throws NullPointerException.
        return ownerId.equals(GlobalManager.getInstance().getSession().user.userCenterUser.qid);
    }

    public int getTypeCode() {
        // Checked in the order album, disk, article; a null or any other type gives -1.
        return isAlbum() ? 1000 : (isDisk() ? 1001 : (isArticle() ? 1002 : -1));
    }

    public boolean isAlbum() {
        return type == ShareType.xiangce;
    }

    public boolean isDisk() {
        return type == ShareType.wangpan;
    }

    public boolean isArticle() {
        return type == ShareType.article;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
