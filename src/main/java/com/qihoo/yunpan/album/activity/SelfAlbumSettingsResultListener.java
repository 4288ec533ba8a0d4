/*
 * Closes the settings screen after its album dialog succeeds: the album manager is notified, the
 * activity's result is set to RESULT_OK with an empty intent, and the activity finishes. Cancel
 * does nothing and keeps the screen open.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.album.activity.dialog.AlbumDialogListener;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;

class SelfAlbumSettingsResultListener implements AlbumDialogListener<AlbumInfo> {
    final SelfAlbumSettingsActivity activity;

    SelfAlbumSettingsResultListener(SelfAlbumSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AlbumInfo result) {
        GlobalManager.getInstance().getAlbumManager().dispatch(275251201, new Object[0]);
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
