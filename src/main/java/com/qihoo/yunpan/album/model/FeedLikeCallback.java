package com.qihoo.yunpan.album.model;

import android.content.Context;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Result of liking the photo of a feed row: the row counts the like, or the error is shown.
 */
class FeedLikeCallback implements SimpleTaskCallback {
    final FeedAdapter adapter;
    final Context context;
    final int position;

    FeedLikeCallback(FeedAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public Object taskFinished(Object result) {
        // position is the row at the time the like was sent.
        adapter.likeItem(position);
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        // The manager turns the failed result into the message shown.
        CommonUtils.showToast(context, GlobalManager.getInstance().getAlbumManager().getErrorMessage(result));
        return null;
    }
}
