/*
 * Runnable that makes the cloud album screen's progress view VISIBLE through
 * CommonUtils.setVisibilityIfChanged, so the loading indicator can be shown at a later point.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class SelectCloudAlbumShowProgress implements Runnable {
    final SelectCloudAlbumActivity activity;
            
    SelectCloudAlbumShowProgress(SelectCloudAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.VISIBLE);
    }
}
