/*
 * Universal Image Loader listener for avatar images in AlbumUserInfoActivity. It puts the default
 * group icon into the view when loading fails or finishes without a bitmap. The start and cancel
 * events leave the view unchanged. The view is cast to ImageView, so it must only be attached to
 * image views.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpannew.R;

class AvatarImageLoadingListener implements ImageLoadingListener {
    final AlbumUserInfoActivity activity;

    AvatarImageLoadingListener(final AlbumUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if(view != null) {
            ((ImageView)view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
        // A completed load with a null bitmap is handled like a failure, so the view never stays
        // blank.
        if((bitmap == null) && (view != null)) {
            ((ImageView)view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
    }
}
