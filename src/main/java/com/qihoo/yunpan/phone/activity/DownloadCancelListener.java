/*
 * Cancel button of the download info dialog. It asks the link share downloader to cancel with the
 * parent listener's position value, then dismisses and clears the current dialog. With no open
 * dialog, nothing happens.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 下载过程中，点击取消的监听器
 */
class DownloadCancelListener implements View.OnClickListener {
    final PhotoDownloadClickListener parent;

    DownloadCancelListener(PhotoDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.adapter.currentDialog != null) {
            parent.adapter.activity.dataManager.getLinkShareDownloader().cancel(parent.position);
            parent.adapter.currentDialog.dismiss();
            parent.adapter.currentDialog = null;
        }
    }
}
