/*
 * Callback for FriendsNewActivity requests whose success needs no action. taskFinished ignores the
 * result, and taskFailed turns the exception into the album manager's error message and toasts it.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendsNewErrorCallback implements SimpleTaskCallback {

    final FriendsNewActivity activity;

    FriendsNewErrorCallback(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object response) {
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
        CommonUtils.showToast(activity, message);
        return null;
    }
}
