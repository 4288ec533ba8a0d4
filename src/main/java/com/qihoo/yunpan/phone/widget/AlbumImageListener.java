/*
 * Handles image-loader callbacks for album thumbnails. On failure it shows a fixed fallback
 * drawable in the target view, and on success it shows the loaded bitmap. Start and cancel do
 * nothing. Both handlers cast the view, so it must be an ImageView.
 */
package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class AlbumImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final AlbumListAdapter owner;

    AlbumImageListener(AlbumListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.no_load);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
