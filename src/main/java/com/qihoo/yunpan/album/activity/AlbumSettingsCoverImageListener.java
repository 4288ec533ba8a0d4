/*
 * Closes the settings screen's progress dialog once the new album cover load ends, whether it
 * completes, fails or is cancelled. It reaches the activity through the cover callback that
 * created it.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class AlbumSettingsCoverImageListener implements ImageLoadingListener {
    final AlbumSettingsCoverCallback parent;
    AlbumSettingsCoverImageListener(AlbumSettingsCoverCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // do nothing
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a completed load shows the success toast; the bitmap is not checked, so a null
        // bitmap still counts as success here.
        parent.activity.setProgressDialogVisibility(false, null);
        CommonUtils.showToastRes(parent.activity, R.string.album_edit_cover_sucess);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

}
