/*
 * Chooses how to open one file node. A cached local copy opens directly, category 4 nodes go to
 * NodePlayOperation, and every other node goes to DownloadProgressOperation. The caller's callback
 * goes only to those two operations, and the cached-file path never calls it.
 */
package com.qihoo.yunpan.phone.fragment.task;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadProgressOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodePlayOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.SingleNodeOperation;

import java.io.File;

/**
 * Opens one cloud file: a copy already on the phone opens at once, a video plays online and any
 * other file is downloaded under a progress dialog first.
 */
public class OpenNodeTask extends SingleNodeOperation {

    private final EmptyNodeCallback callback;

    public OpenNodeTask(Context context, FileNode node, EmptyNodeCallback callback) {
        super(context, node, callback);
        this.callback = callback;
    }

    @Override
    public void start() {
        // The cache check comes first, so a cached category 4 file opens from disk instead of
        // going to NodePlayOperation.
        File cached = FileUtils.getCachedFile(mTarget);
        if (cached != null) {
            FileUtils.openFile(mContext, mTarget, cached.getAbsolutePath());
        } else if (mTarget.fileCategory == 4) {
            new NodePlayOperation(mContext, mTarget, 1, callback).start();
        } else {
            new DownloadProgressOperation(mContext, mTarget, callback).start();
        }
    }
}
