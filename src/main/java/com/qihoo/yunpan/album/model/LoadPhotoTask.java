/*
 * Deferred thumbnail load that bindPhotoView posts on the grouper's handler, using the view as the
 * token, so a rebind of that view removes it before it runs.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoViewWithMore;
import com.qihoo.yunpan.ui.ImageHelper;

class LoadPhotoTask implements Runnable {

    final FileNode photo;
    final PhotoViewWithMore photoView;
    final TimelineAdapter adapter;

    LoadPhotoTask(TimelineAdapter adapter, FileNode photo, PhotoViewWithMore photoView) {
        this.adapter = adapter;
        this.photo = photo;
        this.photoView = photoView;
    }

    @Override
    public void run() {
        ImageHelper.displayThumb1WithOptions(photo, photoView, adapter.imageLoadListener, TimelineAdapter.DISPLAY_OPTIONS);
        // Records which nid this view was asked to show.
        photoView.setTag(TimelineAdapter.NID_TAG_KEY, photo.nid);
    }
}
