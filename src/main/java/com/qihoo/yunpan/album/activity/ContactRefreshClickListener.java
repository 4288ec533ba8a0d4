/*
 * Refresh button handler for the contact screen. It switches to the Progress state before calling
 * loadContacts with false, unlike the pull gesture, which passes true and has its own indicator.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class ContactRefreshClickListener implements View.OnClickListener {
    final FriendAddContactActivity activity;

    ContactRefreshClickListener(final FriendAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        FriendAddContactActivity.switchViewState(activity, ContactViewState.Progress);
        FriendAddContactActivity.loadContacts(activity, false);
    }
}
