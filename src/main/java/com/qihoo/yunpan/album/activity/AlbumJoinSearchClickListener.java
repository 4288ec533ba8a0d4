/*
 * Starts an album search from the join screen using the text typed into the input. An empty input
 * is ignored. Otherwise a searching dialog is shown, and getAlbum is called with the key and the
 * activity's searchCallback.
 */
package com.qihoo.yunpan.album.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class AlbumJoinSearchClickListener implements View.OnClickListener {

    final AlbumJoinActivity activity;

    AlbumJoinSearchClickListener(AlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String albumKey = this.activity.inputEdit.getText().toString();
        if (!TextUtils.isEmpty(albumKey)) {
            this.activity.setProgressDialogVisibility(true, R.string.dialog_searching_album,
                    this.activity.progressDialogListener);
            GlobalManager.getInstance().getAlbumManager().getAlbum(this.activity.searchCallback, albumKey);
        }
    }
}
