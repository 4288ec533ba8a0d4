/*
 * When a photo record is ready, stores it in the activity's record cache and hands it to the
 * shared uploads object to start uploading. A failed load is ignored.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class PhotoLoadCallback implements SimpleTaskCallback {
    final ChatActivity activity;

    PhotoLoadCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public Object taskFinished(Object data) {
        ChatStatusCache r = (ChatStatusCache) data;
        activity.recordCache.put(r);
        ChatActivity.uploads.startUpload(r);
        return null;
    }

    public Object taskFailed(Object data) {

        return null;
    }
}
