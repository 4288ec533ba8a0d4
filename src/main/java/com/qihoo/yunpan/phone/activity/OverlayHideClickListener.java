/*
 * Click handler that hides an overlay by setting both the frame layout and the image view to GONE.
 * Doing so is harmless if either is already hidden.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 隐藏指定控件的监听器
 */
class OverlayHideClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;
    final FrameLayout layout;
    final ImageView imageView;

    OverlayHideClickListener(CloudAlbumNodeActivity activity, FrameLayout layout, ImageView imageView) {
        this.activity = activity;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }
}
