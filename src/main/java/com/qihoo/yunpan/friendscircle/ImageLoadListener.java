/*
 * Receives image loading events for thumbnails that SnsFileListAdapter passes to
 * ImageHelper.displayThumb1. Every callback has an empty body, so start, completion, failure and
 * cancellation trigger nothing here, and the adapter reference is only stored.
 */
package com.qihoo.yunpan.friendscircle;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final SnsFileListAdapter adapter;

    ImageLoadListener(SnsFileListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
