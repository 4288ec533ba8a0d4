package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh on the contact list reloads contacts with the refresh flag set to true.
 */
class ContactPullToRefreshListener implements g {
    final FriendAddContactActivity activity;

    ContactPullToRefreshListener(final FriendAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendAddContactActivity.loadContacts(activity, true);
    }
}
