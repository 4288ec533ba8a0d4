/*
 * Handles the result of adding a nearby album from the found-list fragment. Both paths first check
 * that the fragment is still attached, then hide the waiting dialog. Success shows a confirmation
 * toast and reloads the list so the added album appears. Failure shows the album manager's error
 * text for the result object.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumFoundListNearAddCallback implements SimpleTaskCallback {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListNearAddCallback(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object obj) {
        // A detached fragment has no activity to toast into, so the callback returns null and
        // leaves the UI alone.
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.setProgressDialogVisibility(false, R.string.waitting_operation,
                this.fragment.progressDialogListener);
        CommonUtils.showToastRes(this.fragment.getActivity(), R.string.album_add_success);
        this.fragment.loadData(true);

        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.setProgressDialogVisibility(false, R.string.waitting_operation,
                this.fragment.progressDialogListener);
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(this.fragment.getActivity(), message);
        return Boolean.TRUE;
    }
}
