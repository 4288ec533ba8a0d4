/*
 * Runnable that sets the directory picker's progress view to visible through
 * CommonUtils.setVisibilityIfChanged each time it runs.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class CloudDirShowViewRunnable implements Runnable {
    final SelectExtractCloudDirActivity activity;

    CloudDirShowViewRunnable(SelectExtractCloudDirActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, View.VISIBLE);
    }
}
