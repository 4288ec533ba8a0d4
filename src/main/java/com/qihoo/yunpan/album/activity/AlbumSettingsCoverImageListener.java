package com.qihoo.yunpan.album.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.f.a;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Every outcome except start closes the progress dialog. Only a loaded bitmap shows the success
 * toast.
 */
class AlbumSettingsCoverImageListener implements a {
    final AlbumSettingsCoverCallback parent;
    AlbumSettingsCoverImageListener(AlbumSettingsCoverCallback parent) {
        this.parent = parent;
    }
    @Override
    public void a(String arg0, View arg1) {
        // do nothing
    }

    @Override
    public void a(String arg0, View arg1, com.b.a.b.a.b arg2) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        parent.activity.setProgressDialogVisibility(false, null);
        CommonUtils.showToastRes(parent.activity, R.string.album_edit_cover_sucess);
    }

    @Override
    public void b(String arg0, View arg1) {
        parent.activity.setProgressDialogVisibility(false, null);
    }

}
