package com.qihoo.yunpan.backup;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;

/** Told whether a local photo is already in the cloud. */
public interface FileCheckCallback {
    /**
     * From FileNodeQueryQueue it runs on the main thread; state true means the photo is in the
     * cloud.
     */
    void onChecked(PhotoItem photo, boolean state);
}
