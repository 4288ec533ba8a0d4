/*
 * Shows the new-comment count from a finished task in the activity's header view, and ignores
 * failures.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class CommentCountCallback implements SimpleTaskCallback {
    final FriendsCircleActivity activity;

    CommentCountCallback(FriendsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {
        // The result must be an Integer; anything else throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int count = (Integer)result;
        activity.headerView.setNewCmtCount(count);
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        return null;
    }
}
