/*
 * Handles the result of joining a nearby album from the found-list fragment. Each path returns
 * null without touching the UI once the fragment is detached. Otherwise it hides the waiting
 * dialog; success then shows a join confirmation toast, and failure shows the album manager's
 * error message for the result. Unlike the add case, success does not reload the list.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumFoundListNearJoinCallback implements SimpleTaskCallback {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListNearJoinCallback(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.setProgressDialogVisibility(false, R.string.waitting_operation,
                this.fragment.progressDialogListener);
        CommonUtils.showToastRes(this.fragment.getActivity(), R.string.album_join_success);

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
