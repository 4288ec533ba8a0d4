/*
 * OK-button handler for the progress dialog. It dismisses the dialog if one exists, which
 * unregisters the operation's listener through onDismiss. It then asks the download manager to
 * cancel the job for the node's nid.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;

class DownloadOkClickListener implements View.OnClickListener {

    DownloadOkClickListener(DownloadProgressOperation operation, FileNode node) {
        this.owner = operation;
        this.node = node;
    }

    /**
     * 操作对象
     */
    final DownloadProgressOperation owner;

    /**
     * 当前下载任务的文件节点
     */
    final FileNode node;

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        owner.mGlobalManager.getDownloadManager().cancelDownload(node.nid);
    }

}
