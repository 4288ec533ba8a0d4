package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh on the contact list reloads contacts with the refresh flag set to true.
 */
class ContactPullToRefreshListener implements OnRefreshListener {
    final FriendAddContactActivity activity;

    ContactPullToRefreshListener(final FriendAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendAddContactActivity.loadContacts(activity, true);
    }
}
