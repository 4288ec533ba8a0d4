/*
 * Ends the settings screen after an album dialog succeeds: event 275251201 is dispatched, then the
 * activity finishes with RESULT_OK. Cancelling the dialog keeps the screen open.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.album.activity.dialog.AlbumDialogListener;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;

class  AlbumSettingsResultListener implements AlbumDialogListener<AlbumInfo> {
    final AlbumSettingsActivity activity;
    AlbumSettingsResultListener(AlbumSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(AlbumInfo info) {
        GlobalManager.getInstance().getAlbumManager().dispatch(275251201);
        // The result intent carries no extras, and the info passed in is not put into it.
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

    }
    @Override
    public void onCancel() {
        // do nothing
    }
}
