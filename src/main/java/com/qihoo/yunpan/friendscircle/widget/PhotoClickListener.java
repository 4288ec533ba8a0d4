/*
 * Opens the gallery at one photo over the adapter's full item list; bindItem creates one of these
 * per bind, fixing the position then.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.view.View;

import com.fenredex.api.yunpan.gallery.GalleryActivity;

class PhotoClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final int position;

    PhotoClickListener(ImageAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be an Activity. position indexes into all photos, not just those in
        // the visible rows.
        GalleryActivity.launch((Activity) adapter.context, adapter.items, position, ImageAdapter.SOURCE_TAG);
    }
}
