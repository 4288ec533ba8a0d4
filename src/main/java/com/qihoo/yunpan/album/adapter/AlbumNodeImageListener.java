/*
 * Loading listener for AlbumNodeAdapter thumbnails. Its start, complete and failure callbacks all
 * have empty bodies.
 */
package com.qihoo.yunpan.album.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumNodeImageListener extends SimpleImageLoadingListener {
    final AlbumNodeAdapter adapter;

    AlbumNodeImageListener(AlbumNodeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Left empty, so while a load runs the cell keeps the placeholder that bindItemView set.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
