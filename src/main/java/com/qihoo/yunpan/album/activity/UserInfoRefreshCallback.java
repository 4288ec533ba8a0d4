/*
 * Callback for refreshing user info in AlbumUserInfoActivity. Failure re-enables addOrChatView if
 * it exists, so the user can try again. Success turns off remark editing and then refreshes the
 * remark visibility, so that visibility is computed for the non-editing state.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class UserInfoRefreshCallback implements SimpleTaskCallback {
    final AlbumUserInfoActivity activity;

    UserInfoRefreshCallback(final AlbumUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        if(activity.addOrChatView != null) {
            activity.addOrChatView.setEnabled(true);
        }

        return Boolean.valueOf(true);
    }

    @Override
    public Object taskFinished(final Object result) {
        activity.remarkEditor.setEditing(false);
        activity.updateRemarkVisibility();
        return Boolean.valueOf(true);
    }
}
