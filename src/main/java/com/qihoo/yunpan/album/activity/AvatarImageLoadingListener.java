package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.f.a;
import com.qihoo.yunpannew.R;

/**
 * Image loading listener for avatars. It falls back to the default group icon.
 */
class AvatarImageLoadingListener implements a {
    final AlbumUserInfoActivity activity;

    AvatarImageLoadingListener(final AlbumUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final String imageUri, final View view) {
    }

    /**
     * Load failure shows the default icon when a view exists.
     */
    @Override
    public void a(final String imageUri, final View view, final com.b.a.b.a.b failReason) {
        if(view != null) {
            ((ImageView)view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void a(final String imageUri, final View view, final Bitmap bitmap) {
        // A load that finishes with a null bitmap also falls back to the default icon.
        if((bitmap == null) && (view != null)) {
            ((ImageView)view).setImageResource(R.drawable.icon_group_default);
        }
    }

    @Override
    public void b(final String imageUri, final View view) {
    }
}
