/*
 * Applies an album list load result to the selection screen. Success may add an all-photos entry,
 * then shows the groups or the empty state. Failure fills the error view and switches to the
 * network-error state. Neither path runs once the activity is finishing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class AlbumListCallback implements SimpleTaskCallback {
    final SelectExtractAlbumAllActivity activity;

    AlbumListCallback(SelectExtractAlbumAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        if (!activity.isFinishing()) {
            ArrayList<ArrayList<AlbumInfo>> albumData = (ArrayList<ArrayList<AlbumInfo>>) data;

            // 在第二组相册前插入“全部照片”项
            if(activity.selectType == 1 && albumData.size() > 1) {
                // With groups [[a],[b,c]] the second group becomes [all,b,c], and the entry's
                // album id is "0". With a single group nothing is inserted.
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.name = activity.getString(R.string.album_all_photos);
                albumInfo.albumId = "0";
                ArrayList<AlbumInfo> folder = albumData.get(1);
                folder.add(0, albumInfo);
            }

            // Insertion needs at least two groups, so it can never turn an empty result into a
            // list.
            if (albumData.isEmpty()) {
                activity.setViewState(AlbumListViewState.Empty);
            } else {
                activity.showAlbums(albumData);
                activity.setViewState(AlbumListViewState.List);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        if (!activity.isFinishing()) {
            if (error != null) {
                // Any non-null error is cast to ApiException. A nonzero server code is mapped to
                // text through the table schema, and anything else shows the network-disabled
                // text. A null error leaves the previous text.
                ApiException e = (ApiException) error;
                if (e != null && e.response != null && e.response.errorCode != 0) {
                    String errMsg = activity.manager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                    activity.errorView.setText(errMsg);
                } else {
                    activity.errorView.setText(R.string.network_disabled);
                }
            }
            activity.setViewState(AlbumListViewState.NetError);
        }
        return null;
    }
}
