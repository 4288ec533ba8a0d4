package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.f.a;
import com.qihoo.yunpannew.R;

/**
 * Shows the default group icon when loading fails or gives no bitmap. The start and cancel hooks
 * do nothing.
 */
class AlbumOlderUserInfoImageListener implements a {
    final AlbumOlderUserInfoActivity activity;
    AlbumOlderUserInfoImageListener(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(String arg0, View arg1) {
        // do nothing
    }

    @Override
    public void a(String arg0, View view, com.b.a.b.a.b reason) {
        if (view != null) {
            // The cast assumes the loader is only bound to ImageViews.
            ImageView icon = (ImageView) view;
            icon.setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void a(String arg0, View view, Bitmap bmp) {
        if (bmp == null && view != null) {
            ImageView icon = (ImageView) view;
            icon.setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void b(String arg0, View arg1) {
        // do nothing
    }

}
