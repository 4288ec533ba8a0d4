/*
 * Dialog click handler that shares its node list to another app, using the context, album name and
 * album path held by its ShareDownloadListener. It then reports success and dismisses the dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;

import java.util.ArrayList;

class ShareDialogClickListener implements DialogInterface.OnClickListener {

    ShareDialogClickListener(ShareDownloadListener _download, ArrayList nodeArray) {
        download = _download;
        nodes = nodeArray;
    }

    final ShareDownloadListener download;

    /**
     * 文件列表
     */
    final ArrayList nodes;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoShareToAppActivity.shareFilesToApp(nodes, download.operation.mContext, download.albumName, download.albumPath);
        // Success reports the listener's own nodes, not the list this handler was given.
        download.operation.onSuccess(download.nodes);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
