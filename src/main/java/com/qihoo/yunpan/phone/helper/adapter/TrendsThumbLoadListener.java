package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

/**
 * Image-loader callbacks for timeline thumbnails. Only failure is handled; start and cancel do
 * nothing.
 */
class TrendsThumbLoadListener implements com.b.a.b.f.a {

    final TrendsAdapter adapter;

    TrendsThumbLoadListener(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void b(String url, View view) {
    }

    @Override
    public void a(String url, View view, com.b.a.b.a.b failReason) {
        ((ImageView) view).setImageResource(R.drawable.about_me_load_error);
    }

    @Override
    public void a(String url, View view) {

    }

    @Override
    public void a(String url, View view, Bitmap bitmap) {
        // On success, nothing is set here; only a null bitmap is passed to the view.
        if (bitmap == null) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
