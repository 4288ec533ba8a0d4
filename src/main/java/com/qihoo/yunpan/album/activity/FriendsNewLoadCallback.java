/*
 * Receives the new-friends list for FriendsNewActivity. Success hides the loading helper if shown
 * and drops online entries. The rest go to the adapter with List, an empty list shows Empty, and a
 * null result changes nothing. Failure shows NetError only if the adapter is empty, and always
 * toasts the error.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.FriendInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.Iterator;
import java.util.List;

class FriendsNewLoadCallback implements SimpleTaskCallback {

    final FriendsNewActivity activity;

    FriendsNewLoadCallback(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object response) {
        if (activity.isFinishing()) {
            return null;
        }

        // Hides the loader only when it is showing, since a pull-to-refresh load may not have
        // shown it.
        if (activity.loadingHelper.isLoading()) {
            activity.loadingHelper.hideLoading();
        }
        if (response != null) {
            @SuppressWarnings("unchecked")
            final List<FriendInfo> items = (List<FriendInfo>) response;
            if (items.size() > 0) {
                final Iterator<FriendInfo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    final FriendInfo friend = iterator.next();
                    // Removal goes through the iterator, which lets entries leave the task's own
                    // list during the walk without a ConcurrentModificationException.
                    if (friend.isOnline) {
                        iterator.remove();
                    }
                }
                activity.adapter.setItems(items);
                FriendsNewActivity.setState(activity, FriendsNewState.List);
            } else {
                FriendsNewActivity.setState(activity, FriendsNewState.Empty);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        // Only an empty adapter switches to NetError, so rows from an earlier load stay on screen
        // after a failed refresh.
        if (activity.adapter.getCount() == 0) {
            FriendsNewActivity.setState(activity, FriendsNewState.NetError);
        }
        final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
        CommonUtils.showToast(activity, message);
        return null;
    }
}
