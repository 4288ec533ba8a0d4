/*
 * Holds one album as a serializable bean with public fields, plus an on/off status that lives in
 * SharedPreferences, not in the object. saveStatus and loadStatus both look up the current user
 * through GlobalManager and build the same prefs file name and key from createTime. createTime
 * should therefore be set, for example through setCreateTime, before either is called. The
 * constructor fills items and selectedItems with empty lists, so hasNoFolders and callers can
 * iterate them without null checks.
 */
package com.qihoo.yunpan.album.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册信息
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = -4868372868223233674L;

    /** 渠道号 */
    public static final String CHANNEL_CODE = "xc";

    /** 本地无ID */
    public static final long NO_ID = -2L;

    /** 应用标识 */
    public static final String APP_TAG = "yunpan";

    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_LOW = 1;

    public static final int LEVEL_TOP = 2;

    /**
     * The sort codes do not follow declaration order: time is 10, name is 20 and size is 30.
     */
    public static final int SORT_BY_TIME = 10;

    public static final int SORT_BY_SIZE = 30;

    public static final int SORT_BY_NAME = 20;

    public static final int STATE_OFF = 0;

    public static final int STATE_ON = 1;

    /** 文件分享状态 */
    public static final int SHARE_SHARED = 2;

    public static final int FLAG_ON = 1;

    /** 主键 */
    public long localId = NO_ID;

    /** 相册名称 */
    public String title;

    /** 相册描述 */
    public String description;

    /** 相册ID */
    public String albumId;

    /** 用户ID */
    public String ownerId;

    /** 用户名称 */
    public String ownerName;

    /** 创建时间 */
    public long createTime;

    /** 封面图URL */
    public String coverUrl;

    /** 缩略图URL */
    public String coverThumb;

    /** 分享状态 */
    public String shareKey;

    /**
     * Set to an empty list by the constructor, so it is only null if a caller assigns null.
     */
    public List<FileNode> selectedItems;

    public int itemCount;

    public int pageSize;

    /**
     * New objects start in the SHARE_SHARED state.
     */
    public int status = ChatInfo.SHARE_SHARED;

    public List<FileNode> items;

    /**
     * Both lists start empty, so a new object has itemCount 0 and hasNoFolders returns false until
     * items are added.
     */
    public ChatInfo() {
        super();
        items = new ArrayList<FileNode>();
        selectedItems = new ArrayList<FileNode>();
    }

    public String buildKey() {
        // The key comes from GlobalManager, combining ownerId and albumId.
        return GlobalManager.getInstance().resolveAlbumName(ownerId, albumId);
    }

    /**
     * The parsed millisecond value becomes the key that saveStatus and loadStatus use.
     */
    public void setCreateTime(String createTime) {
        this.createTime = CommonUtils.parseTimestampMillis(createTime);
    }

    /**
     * The status is stored per user, in a prefs file named after the user id, and keyed by
     * createTime, so two albums with the same createTime share one entry.
     */
    public void saveStatus(int status) {
        Application context = GlobalManager.getApplication();
        String userCode = GlobalManager.getInstance().getUser().userCenterUser.qid;
        // The key is the decimal text of createTime: 1500000000000 gives "1500000000000", and an
        // unset createTime gives "0", so all such albums share one entry.
        String key = createTime + "";
        SharedPreferences share = context.getSharedPreferences("chatinfo_status"
                + userCode, Context.MODE_PRIVATE);
        // STATE_ON and 2 are stored as given; any other value removes the entry, so loadStatus
        // then returns 0.
        switch (status) {
            case STATE_ON:
                // commit writes synchronously on the calling thread.
                share.edit().putInt(key, status).commit();
                break;
            // 2 has the same value as SHARE_SHARED, and it is stored like STATE_ON.
            case 2:
                share.edit().putInt(key, status).commit();
                break;
            default:
                share.edit().remove(key).commit();
                break;
        }
    }

    public int loadStatus() {
        Application context = GlobalManager.getApplication();
        String userCode = GlobalManager.getInstance().getUser().userCenterUser.qid;
        String key = createTime + "";
        SharedPreferences share = context.getSharedPreferences("chatinfo_status"
                + userCode, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, which equals STATE_OFF.
        return share.getInt(key, 0);
    }

    /** 所有条目的 fileCategory 均为 1 时返回 true；无条目时返回 false */
    public boolean hasNoFolders() {
        // An empty list skips the loop and falls through to false.
        if (items.size() > 0) {
            // Stops at the first item whose fileCategory is not 1.
            for (FileNode f : items) {
                if (f.fileCategory != 1) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

}
