package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Runnable that makes the activity's progressView visible through setVisibilityIfChanged, so the
 * view is touched only if its visibility differs.
 */
class ShowToastRunnable implements Runnable {
    final AlbumUploadPanPhotoActivity activity;

    ShowToastRunnable(final AlbumUploadPanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.VISIBLE);
    }
}
