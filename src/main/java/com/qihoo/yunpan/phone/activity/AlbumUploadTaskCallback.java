package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.DownloadHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Queues every item from the loaded albums once the album task is done.
 */
class AlbumUploadTaskCallback implements SimpleTaskCallback {
    final UploadAlbumConfirmListener parent;

    AlbumUploadTaskCallback(final UploadAlbumConfirmListener paramUploadAlbumConfirmListener) {
        this.parent = paramUploadAlbumConfirmListener;
    }

    @Override
    public Object taskFinished(Object paramObject) {
        Map localMap = (Map) paramObject;
        if (localMap != null) {
            ArrayList localArrayList1 = new ArrayList();
            Iterator localIterator = localMap.keySet().iterator();
            while (localIterator.hasNext()) {
                // Each map value must be a Collection; all of them are merged into one list.
                localArrayList1.addAll((Collection) localMap.get((String) localIterator.next()));
            }
            // Unlike the single-photo path, this passes true as the fourth argument.
            DownloadHelper.enqueueDownload(localArrayList1, this.parent.activity.path, this.parent.activity.path, true, 0);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object paramObject) {
        // The activity is usually already finishing here, so the toast often does not appear.
        if (!this.parent.activity.isFinishing()) {
            CommonUtils.showToast(this.parent.activity, "上传失败，请重试");
        }
        return null;
    }
}
