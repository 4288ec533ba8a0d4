package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Hides the send button and asks the activity for more comments to append after the current list.
 * NewCommentTaskCallback shows the button again if loading fails.
 */
class NewCommentSendListener implements View.OnClickListener {
    
    final FriendsNewCommentActivity activity;
    
    NewCommentSendListener(FriendsNewCommentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        CommonUtils.setVisibilityAll(View.GONE, new View[] {activity.sendButton});
        activity.requestComments(null, CommentListAdapter.ACTION_APPEND);
    }
}
