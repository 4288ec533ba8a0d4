/*
 * Replaces a group image with the default group icon when loading fails or completes without a
 * bitmap, and ignores start and cancel events.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class GroupImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final GroupListAdapter adapter;

    GroupImageListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (view != null) {
            ((ImageView) view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with a null bitmap is treated the same as a failure.
        if (loadedImage == null && view != null) {
            ((ImageView) view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
