/*
 * Callback for a recommendation task on FriendAddActivity. It ignores the result object. On
 * success it starts a new FileListDataLoader with loadData(true), and on failure it does nothing.
 * Both paths return Boolean.TRUE.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.FileListDataLoader;

class FriendAddRecommendCallback implements SimpleTaskCallback {
    final FriendAddActivity activity;

    FriendAddRecommendCallback(final FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        return Boolean.valueOf(true);
    }

    @Override
    public Object taskFinished(final Object result) {
        FileListDataLoader loader = new FileListDataLoader();
        loader.loadData(true);
        return Boolean.valueOf(true);
    }
}
