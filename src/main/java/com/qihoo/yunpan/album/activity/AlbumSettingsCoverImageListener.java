package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Every outcome except start closes the progress dialog. Only a loaded bitmap shows the success
 * toast.
 */
class AlbumSettingsCoverImageListener implements ImageLoadingListener {
    final AlbumSettingsCoverCallback parent;
    AlbumSettingsCoverImageListener(AlbumSettingsCoverCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        // do nothing
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        parent.activity.setProgressDialogVisibility(false, null);
        CommonUtils.showToastRes(parent.activity, R.string.album_edit_cover_sucess);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

}
