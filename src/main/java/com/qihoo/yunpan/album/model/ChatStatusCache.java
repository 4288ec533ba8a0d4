/*
 * Extends ChatInfo with a status that persists across restarts: loadStatus and saveStatus read and
 * write an int in a SharedPreferences file named "chatinfo_status" plus the current user's qid,
 * keyed by the text of createTime. The key depends on createTime, so a status saved before
 * setCreateTime is stored under the earlier value. Equality rests only on localId.
 */
package com.qihoo.yunpan.album.model;

import android.app.Application;
import android.content.Context;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.File;
import com.qihoo.yunpan.core.beans.FileNode;
import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of chat status
 */
public class ChatStatusCache extends ChatInfo {

    private static final long NOT_SET = -1;

    public List<File> files;
    public boolean visible;
    public int mode;
    /**
     * Set true by saveStatus when the stored entry is removed; this class never sets it back to
     * false.
     */
    public boolean cleared;

    public ChatStatusCache() {
        // Starts the inherited items list empty so callers can add to it at once.
        items = new ArrayList<FileNode>();
    }

    @Override
    public void setCreateTime(String time) {
        createTime = CommonUtils.parseTimestampMillis(time);
    }

    @Override
    public String buildKey() {
        return GlobalManager.getInstance().resolveAlbumName(ownerId, albumId);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses localId only. obj must be an ChatInfo, or the cast throws.
        ChatInfo another = (ChatInfo) obj;
        return localId == another.localId;
    }

    @Override
    public int loadStatus() {
        Application context = GlobalManager.getApplication();
        String userId = GlobalManager.getInstance().getUser().userCenterUser.qid;
        // The decimal text of createTime is the key, e.g. 1500 gives "1500"; two chats with the
        // same createTime share one entry.
        String key = "" + createTime;
        // An absent key reads as 0, which is also the state left after saveStatus removes it.
        return context.getSharedPreferences("chatinfo_status" + userId,
                Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Override
    public void saveStatus(int status) {
        Application context = GlobalManager.getApplication();
        String userId = GlobalManager.getInstance().getUser().userCenterUser.qid;
        String key = "" + createTime;
        // Only 1 and 2 are stored; commit writes synchronously before returning.
        switch (status) {
            case 1:
                context.getSharedPreferences("chatinfo_status" + userId,
                        Context.MODE_PRIVATE).edit().putInt(key, status).commit();
                break;

            case 2:
                context.getSharedPreferences("chatinfo_status" + userId,
                        Context.MODE_PRIVATE).edit().putInt(key, status).commit();
                break;

            // Any other value, including 0, deletes the entry instead of storing it and marks this
            // object cleared.
            default:
                cleared = true;
                context.getSharedPreferences("chatinfo_status" + userId,
                        Context.MODE_PRIVATE).edit().remove(key).commit();
                break;
        }
    }

}
