/*
 * Runnable that sets the album screen's progress view to VISIBLE through
 * CommonUtils.setVisibilityIfChanged, so showing the loading indicator can be scheduled.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class SelectAlbumShowProgress implements Runnable {
    final SelectAlbumActivity activity;
            
    SelectAlbumShowProgress(SelectAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.VISIBLE);
    }
}
