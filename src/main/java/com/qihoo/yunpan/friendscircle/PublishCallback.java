/*
 * Finishes a publish of a comment or post. On success it closes and clears the comment input,
 * reports the published message and feed item to the activity, and reloads the first 15 feed
 * entries. On failure it shows the album manager's error text. Either way it clears the activity's
 * publishing flag so another publish can start.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

//设置一个发送的Callback
class PublishCallback implements SimpleTaskCallback {
    final FriendsCircleActivity activity;
    final String message;
    final ShareTarget feedItem;

    PublishCallback(FriendsCircleActivity activity, String message, ShareTarget feedItem) {
        this.activity = activity;
        this.message = message;
        this.feedItem = feedItem;
    }

    @Override
    public Object taskFinished(Object result) {
        // Input is hidden and cleared before onPublished so the activity gets the stored message,
        // not the field's content.
        activity.hideCommentInput();
        activity.clearCommentInput();
        activity.onPublished(message, feedItem);//调用activity当中的onPublished动作

        activity.globalManager.getAlbumManager().loadFriendShareFeed(null, null, 15, Boolean.valueOf(true));//刷新列表
        // Reset on both paths; if neither ran, the flag would stay set.
        activity.publishing = false;
        return null;
    }

    @Override
    public Object taskFailed(Object result) {

        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(activity, error);
        activity.publishing = false;
        return null;
    }
}
