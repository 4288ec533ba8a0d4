/*
 * Close button of the download info dialog: it dismisses the adapter's current dialog and clears
 * the reference, and does nothing when the reference is already null.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 下载中的对话框的关闭按钮响应实现
 */
class DialogCloseListener implements View.OnClickListener {

    final PhotoDownloadClickListener parent;

    DialogCloseListener(PhotoDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.adapter.currentDialog != null) {
            parent.adapter.currentDialog.dismiss();
            parent.adapter.currentDialog = null;
        }
    }
}
