/*
 * Retry button handler for FriendsNewActivity: shows Progress, then reloads data with false,
 * unlike pull-to-refresh, which passes true.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class FriendsNewRetryListener implements View.OnClickListener {

    final FriendsNewActivity activity;

    FriendsNewRetryListener(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        FriendsNewActivity.setState(activity, FriendsNewState.Progress);
        FriendsNewActivity.loadData(activity, false);
    }
}
