/*
 * Image-loading callback that PhotoGridAdapter attaches to each thumbnail request; it keeps a
 * reference to that adapter and does nothing when a load completes.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BlankImageListener extends SimpleImageLoadingListener {

    final PhotoGridAdapter owner;

    BlankImageListener(PhotoGridAdapter photoGridAdapter) {
        owner = photoGridAdapter;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

}
