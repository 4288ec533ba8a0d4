/*
 * Opens or downloads a list of file nodes. start() stores the target in nodes, logs the action,
 * and checks only the first node for a local copy. A copy found there is opened at once. Otherwise
 * a traffic warning is raised, and its continue handler, DownloadContinueListener, queues every
 * node from this object's nodes field.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.List;

/**
 * 批量下载文件操作
 */
public class DownloadTask extends NodeListOperation {

    DialogInterface.OnClickListener dismissListener = new DownloadDismissListener(this);

    List<com.qihoo.yunpan.core.beans.FileNode> nodes;

    TrafficCallback continueCallback = new DownloadContinueListener(this);

    public DownloadTask(Context context, List<com.qihoo.yunpan.core.beans.FileNode> nodes, EmptyNodeListCallback callback) {
        super(context, nodes, callback);
    }

    public DownloadTask(Context context, List<com.qihoo.yunpan.core.beans.FileNode> nodes) {
        super(context, nodes);
    }

    @Override
    public void start() {
        nodes = getTarget();

        Logger.logFromThread("user-action" + "f", "下载 - " + CommonUtils.formatContactList(nodes));

        if (nodes == null || nodes.size() == 0) {
            CommonUtils.showToastRes(mContext, R.string.album_photo_download_nums_no);
        } else {
            // Only the first node decides the path. With nodes [a, b], a local copy of a opens a,
            // and b is neither opened nor queued.
            FileNode node = nodes.get(0);
            if (TextUtils.isEmpty(node.name)) {
                CommonUtils.showToastRes(mContext, R.string.album_photo_download_unknown);
                return;
            }
            // The first choice is the file named after the node in the session cache directory
            // plus the cloud album directory. The fallback is the local file from the transfer
            // record, or DownloadManager.cacheFileFor when there is no record.
            final File file = new File(mGlobalManager.getSession().cacheDir + FilePaths.cloudAlbumDir, node.name);
            File tmpFile = new com.qihoo.yunpan.core.database.TransferDao("download_disk").findLocalFile(node, mGlobalManager.getSession().dataStore.getDatabase());

            if (tmpFile == null)
                tmpFile = DownloadManager.cacheFileFor(node);

            if (file.exists()) {
                FileUtils.openFile(mContext, node, file.getAbsolutePath());
            } else if (tmpFile.exists() && !tmpFile.isDirectory()) {
                FileUtils.openFile(mContext, node, tmpFile.getAbsolutePath());
            } else {
                new TrafficWarningHelper(mContext, mGlobalManager, R.string.download_picture, R.string.continue_to_download, continueCallback);
            }
        }
    }
}
