/*
 * Supplies a fallback image for icons on the user info screen. Whenever a load fails, or completes
 * without a bitmap, the target view gets the default group icon. Start and cancel events leave the
 * view as it is.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpannew.R;

class AlbumOlderUserInfoImageListener implements ImageLoadingListener {
    final AlbumOlderUserInfoActivity activity;
    AlbumOlderUserInfoImageListener(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // do nothing
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        if (view != null) {
            // The view is cast to ImageView, so this listener must only be attached to image
            // views.
            ImageView icon = (ImageView) view;
            icon.setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
        // A completed load with a null bitmap is treated the same as a failure.
        if (bmp == null && view != null) {
            ImageView icon = (ImageView) view;
            icon.setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // do nothing
    }

}
