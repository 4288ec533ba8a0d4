package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Given to every thumbnail load from bindItem; all three overrides are empty, so nothing happens
 * here when they run.
 */
class AlbumImageListener extends com.b.a.b.f.d {
    final ImageAdapter adapter;

     AlbumImageListener(ImageAdapter imageAdapter) {
        adapter = imageAdapter;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {

    }
}
