/*
 * Click handler for file rows in AlbumUploadPanPhotoActivity. It reads the ShareFileHolder from
 * the view tag and toggles that file's selection in the activity. Views with no holder, or a
 * holder with no file, are ignored.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.ShareFileHolder;

class ItemClickListener implements View.OnClickListener {
    final AlbumUploadPanPhotoActivity activity;

    ItemClickListener(final AlbumUploadPanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ShareFileHolder holder = (ShareFileHolder)view.getTag();
        if((holder != null) && (holder.file != null)) {
            activity.toggleItem(holder.file);
        }
    }
}
