/*
 * Image-loading callbacks for one album grid cell. When loading starts for a position outside the
 * adapter's recorded visible range, the cell's photo view is first painted with a plain colour
 * resource. Failures are only logged, and completion does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

/**
 * 图片加载Listener，超出可见范围的位置先显示默认颜色
 */
class AlbumImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final CloudAlbumAdapter adapter;
    final int position;
    final CloudAlbumViewHolder holder;

    AlbumImageLoadListener(CloudAlbumAdapter adapter, int position, CloudAlbumViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Compares against the adapter's lastVisiblePosition, which is sampled when a new cell is
        // inflated, and treats negative positions as off-screen too. For example, with
        // lastVisiblePosition 11, position 12 gets the colour and position 11 does not.
        if (position < 0 || position > adapter.lastVisiblePosition) {
            Logger.info("test", "position = " + position + "  grid.getLastVisiblePosition() = " + adapter.lastVisiblePosition);
            holder.photoView.setImageResource(R.color.no_load);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        Logger.debug("CloudAlbumNodeActivity", "Loading image failed:" + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
