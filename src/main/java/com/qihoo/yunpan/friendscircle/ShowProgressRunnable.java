/*
 * Makes the new-comment screen's loading hint visible when run, for example when posted to a
 * handler.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class ShowProgressRunnable implements Runnable
{
    final FriendsNewCommentActivity activity;
    
    ShowProgressRunnable(FriendsNewCommentActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        CommonUtils.setVisibilityIfChanged(activity.loadingHint, View.VISIBLE);
    }
}
