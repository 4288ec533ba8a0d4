/*
 * Receives a map of album lists from a read task and returns every photo in them to the share
 * activity as File objects. A failure shows a fixed toast unless the activity is finishing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ShareAlbumTaskCallback implements SimpleTaskCallback {
    final FileShareActivity activity;

    ShareAlbumTaskCallback(final FileShareActivity parent) {
        this.activity = parent;
    }

    @Override
    public Object taskFinished(Object result) {
        Map albums = (Map) result;
        if (albums != null) {
            ArrayList files = new ArrayList();
            Iterator keyIterator = albums.keySet().iterator();
            while (keyIterator.hasNext()) {
                // Each map value must be a List of PhotoItem. Each photo path becomes one File,
                // and the File constructor does not check whether anything exists at that path.
                Iterator photoIterator = ((List) albums.get((String) keyIterator.next())).iterator();
                while (photoIterator.hasNext()) {
                    PhotoItem photo = (PhotoItem) photoIterator.next();
                    files.add(new File(photo.path));
                }
            }
            // returnFiles is called even when the map is empty, with an empty list, and without
            // checking isFinishing.
            this.activity.returnFiles(files, true);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        if (!this.activity.isFinishing()) {
            CommonUtils.showToast(this.activity, "读取相册失败，请重试");
        }
        return null;
    }
}
