/*
 * Click handler for album rows on the join screen; it reads the row's AlbumItemHolder from the
 * view tag, and a click on a view with no tag is ignored. A checked album opens directly.
 * Otherwise the progress dialog is shown and a join request is sent, with the album's sortOrder
 * choosing which of the activity's callbacks receives the reply.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumItemHolder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class ShareAlbumJoinClickListener implements View.OnClickListener {
    final ShareAlbumJoinActivity activity;

    ShareAlbumJoinClickListener(ShareAlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumItemHolder holder = (AlbumItemHolder) v.getTag();
        if (holder != null) {
            if (holder.album.checked) {
                AlbumNodeActivity.startAlbum(activity, holder.album, 0x00000001);
            } else {
                activity.setProgressDialogVisibility(true, activity.progressDialogListener);
                // sortOrder 0 uses joinCallback and 1 uses linkJoinCallback; any other value
                // closes the dialog again and shows a toast instead.
                if (holder.album.sortOrder == 0) {
                    GlobalManager.getInstance().getAlbumManager().applyJoin(activity.joinCallback, holder.album);
                } else if (holder.album.sortOrder == 1) {
                    GlobalManager.getInstance().getAlbumManager().applyJoin(activity.linkJoinCallback, holder.album);
                } else {
                    activity.setProgressDialogVisibility(false, activity.progressDialogListener);
                    CommonUtils.showToastRes(activity, R.string.album_add_none);
                }
            }
        }
    }
}
