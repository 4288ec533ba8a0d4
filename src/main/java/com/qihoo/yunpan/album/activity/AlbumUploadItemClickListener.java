/*
 * Opens the photo upload screen for the tapped local album, passing its artist and album fields,
 * the activity's target album and request code 152.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.phone.fragment.ItemClickListener;

class AlbumUploadItemClickListener implements ItemClickListener{
    final AlbumUploadActivity activity;
    AlbumUploadItemClickListener(AlbumUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaUriResolver album) {
        AlbumPhotoUploadActivity.launch(activity, album.artist, album.album, activity.album, 152);
    }
}
