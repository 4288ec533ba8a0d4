/*
 * Handles a tap in the download action list. Only the first entry, index 0, cancels task taskId
 * through the global manager's download manager; other entries do nothing here.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;

final class DownloadChoiceListener implements DialogInterface.OnClickListener{
    final GlobalManager downloadManager;
    final long taskId;
    DownloadChoiceListener(final GlobalManager downloadManager, long taskId){
        this.downloadManager = downloadManager;
        this.taskId = taskId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if (which == 0) {
            downloadManager.getDownloadManager().cancel(taskId);
        }
    }
}
