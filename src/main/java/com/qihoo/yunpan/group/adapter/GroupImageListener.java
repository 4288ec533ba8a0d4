package com.qihoo.yunpan.group.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

/**
 * Loader callbacks that fall back to the default group icon on failure or when no bitmap is
 * returned.
 */
class GroupImageListener implements com.b.a.b.f.a {
    final GroupListAdapter adapter;

    GroupImageListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        if (view != null) {
            ((ImageView) view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null && view != null) {
            ((ImageView) view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void b(String imageUri, View view) {

    }

}
