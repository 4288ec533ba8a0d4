/*
 * Handles the end of the contact load in FriendAddContactActivity. Both paths do nothing once the
 * activity is finishing. Otherwise they first stop the pull-to-refresh spinner if it is running,
 * then pick a ContactViewState. Success sorts selected contacts first and fills the adapter.
 * Failure shows NetError and a toast with the album manager's error text.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;
import java.util.Collections;

class ContactLoadCallback implements SimpleTaskCallback {
    final FriendAddContactActivity activity;

    ContactLoadCallback(final FriendAddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        if(!activity.isFinishing()) {
            // The spinner is stopped only if it is running, since the same callback also serves
            // loads started from the refresh button, which use the Progress state instead.
            if(activity.contactList.isRefreshing()) {
                activity.contactList.onRefreshComplete();
            }

            FriendAddContactActivity.switchViewState(activity, ContactViewState.NetError);
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
            CommonUtils.showToast(activity, message);
        }

        return null;
    }

    @Override
    public Object taskFinished(final Object result) {
        if(!activity.isFinishing()) {
            if(activity.contactList.isRefreshing()) {
                activity.contactList.onRefreshComplete();
            }

            ArrayList contacts = (ArrayList)result;
            // A null result stops the spinner but leaves the view state and the menu as they were.
            if(contacts != null) {
                // Sorting happens in place before setItems, and the adapter then holds this same
                // list object, so selected contacts show first.
                Collections.sort(contacts, new FriendPriorityComparator());
                if(!contacts.isEmpty()) {
                    activity.contactAdapter.setItems(contacts);
                    FriendAddContactActivity.switchViewState(activity, ContactViewState.List);
                }
                else {
                    activity.contactAdapter.clearItems();
                    FriendAddContactActivity.switchViewState(activity, ContactViewState.Empty);
                }

                // The options menu is rebuilt after every non-null result, empty or not, so menu
                // items can follow the new contact list.
                activity.supportInvalidateOptionsMenu();
            }
        }

        return null;
    }
}
