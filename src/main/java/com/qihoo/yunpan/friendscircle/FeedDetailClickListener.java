/*
 * Retries a feed detail load: the click hides the activity's retry view, then calls loadFeed again
 * with the activity's currentFeed.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FeedDetailClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailClickListener(FeedDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setVisibilityAll(View.GONE, new View[]{activity.retryView});
        activity.loadFeed(activity.currentFeed);
    }
}
