/*
 * Row click handler for the upload folder picker. It reads the row's ShareFileHolder tag and
 * passes its file to handleFileClick, ignoring rows with no holder or no file.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.ShareFileHolder;

class UploadPanItemClickListener implements View.OnClickListener {

    final UploadPanFileActivity activity;

    UploadPanItemClickListener(UploadPanFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareFileHolder holder = (ShareFileHolder) v.getTag();
        if (holder != null && holder.file != null) {
            activity.handleFileClick(holder.file);
        }
    }
}
