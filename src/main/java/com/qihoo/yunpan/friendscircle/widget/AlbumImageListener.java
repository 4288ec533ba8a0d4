/*
 * Image-loading listener that ImageAdapter creates through createImageListener for each thumbnail
 * display, passing itself in; it overrides the loader's start, failure and completion callbacks.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Bitmap;
import android.view.View;

class AlbumImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageAdapter adapter;

     AlbumImageListener(ImageAdapter imageAdapter) {
        adapter = imageAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }
}
