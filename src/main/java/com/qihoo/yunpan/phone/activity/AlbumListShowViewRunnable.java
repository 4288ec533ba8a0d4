/*
 * Runnable that sets the activity's progress view to visible through
 * CommonUtils.setVisibilityIfChanged whenever it runs.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class AlbumListShowViewRunnable implements Runnable {
    final SelectExtractAlbumAllActivity activity;

    AlbumListShowViewRunnable(SelectExtractAlbumAllActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.VISIBLE);
    }
}
