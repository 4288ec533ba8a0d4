/*
 * Shows an image load's progress in the target view: the default image when loading starts, a
 * failure image on error, and the loaded bitmap on completion, while cancellation leaves the view
 * as it is. Each callback casts the view to ImageView, so the listener needs an ImageView target.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class AlbumImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final LocalAlbumSelectAdapter owner;
    AlbumImageListener(LocalAlbumSelectAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onLoadingStarted(String uri, View view) {
        ((ImageView) view).setImageResource(R.drawable.img_default);
    }

    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        ((ImageView) view).setImageResource(R.drawable.no_load);
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }
}
