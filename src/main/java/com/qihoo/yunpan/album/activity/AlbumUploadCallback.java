/*
 * Receives the result of a folder upload started by the upload confirm listener; a result map is
 * handed to the album manager as a folder job.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.Map;

/**
 * A null result map is ignored, so nothing is handed to submitFolderJob.
 */
class AlbumUploadCallback implements SimpleTaskCallback {
    final AlbumUploadConfirmListener parent;
    AlbumUploadCallback(AlbumUploadConfirmListener parent) {
        this.parent = parent;
    }
    @Override
    public Object taskFinished(Object value) {
        Map items = (Map) value;
        if (items != null) {
            GlobalManager.getInstance().getAlbumManager().submitFolderJob(items);
        }
        return null;
    }
    @Override
    public Object taskFailed(Object value) {
        // Failure shows a fixed message instead of the manager's error text, and only while the
        // confirm listener's activity is not finishing.
        if (!parent.activity.isFinishing()) {
            String errMessage = "上传失败，请重试";
            CommonUtils.showToast(parent.activity, errMessage);
        }
        return null;
    }
}
