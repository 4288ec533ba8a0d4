/*
 * Pull-to-refresh listener for the contact list. It reloads contacts with the flag true and leaves
 * the current view state as it is, because the list's own refresh header shows the progress.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactPullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendAddContactActivity activity;

    ContactPullToRefreshListener(final FriendAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FriendAddContactActivity.loadContacts(activity, true);
    }
}
