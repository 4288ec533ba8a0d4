/*
 * Loading listener for AlbumNodeSelectAdapter thumbnails. When a load starts, it fills the target
 * ImageView with the no_load colour resource; completion and failure do nothing.
 */
package com.qihoo.yunpan.album.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpannew.R;

class AlbumNodeSelectImageListener extends SimpleImageLoadingListener {
    final AlbumNodeSelectAdapter adapter;

    AlbumNodeSelectImageListener(AlbumNodeSelectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The view is cast to ImageView, so this listener fits only loads whose target is an
     * ImageView.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setImageResource(R.color.no_load);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
