package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

/**
 * Sets the thumbnail on success, or a fallback drawable on failure.
 */
class AlbumImageListener implements com.b.a.b.f.a {

    final AlbumListAdapter owner;

    AlbumImageListener(AlbumListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        ((ImageView) view).setImageResource(R.drawable.no_load);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {

    }

}
