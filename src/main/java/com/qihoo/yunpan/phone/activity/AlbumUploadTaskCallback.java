/*
 * Handles the end of an album upload task started by UploadAlbumConfirmListener. On success it
 * merges the returned map of per-album lists into one list and queues that list against the
 * activity's path. On failure it shows a fixed toast, unless the activity is finishing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.DownloadHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class AlbumUploadTaskCallback implements SimpleTaskCallback {
    final UploadAlbumConfirmListener parent;

    AlbumUploadTaskCallback(final UploadAlbumConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public Object taskFinished(Object result) {
        // A null result skips queueing entirely.
        Map albums = (Map) result;
        if (albums != null) {
            ArrayList items = new ArrayList();
            Iterator keyIterator = albums.keySet().iterator();
            while (keyIterator.hasNext()) {
                // Each map value is cast to a Collection and appended, so items from every album
                // end up in one list.
                items.addAll((Collection) albums.get((String) keyIterator.next()));
            }
            DownloadHelper.enqueueDownload(items, this.parent.activity.path, this.parent.activity.path, true, 0);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        if (!this.parent.activity.isFinishing()) {
            CommonUtils.showToast(this.parent.activity, "上传失败，请重试");
        }
        return null;
    }
}
