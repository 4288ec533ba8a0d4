/*
 * Receives image-loader events for one thumbnail button; when loading fails it puts an error
 * drawable in the button, and cancelled or started events are ignored.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class TrendsThumbLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final TrendsAdapter adapter;

    TrendsThumbLoadListener(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }

    /**
     * view is the ImageButton given to displayImage, so the cast to ImageView holds.
     */
    @Override
    public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.about_me_load_error);
    }

    @Override
    public void onLoadingStarted(String url, View view) {

    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        if (bitmap == null) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
