/*
 * Runnable that makes the upload folder picker's toast view visible through
 * CommonUtils.setVisibilityIfChanged.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class UploadPanToastRunnable implements Runnable {

    final UploadPanFileActivity activity;

    UploadPanToastRunnable(UploadPanFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.toastView, View.VISIBLE);
    }
}
