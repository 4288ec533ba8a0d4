/*
 * Receives the cloud-album list for SelectCloudAlbumActivity and puts a fixed all-photos entry at
 * the front before filling the adapter and choosing the state. On failure it sets an error text,
 * empties the adapter and shows the network-error state. Display changes go through
 * SelectCloudAlbumActivity's static helpers, which take the activity as their first argument.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/** 回调实现 */
class SelectCloudAlbumTaskCallback implements SimpleTaskCallback {
    final SelectCloudAlbumActivity activity;
            
    SelectCloudAlbumTaskCallback(SelectCloudAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result) {
        ArrayList<AlbumInfo> rc = (ArrayList<AlbumInfo>) result;
        // This changes the list passed in by the loader instead of a copy, and the entry is
        // inserted at index 0 so that it is listed first.
        rc.add(0, AlbumInfo.ALL_PHOTOS_ALBUM);
        SelectCloudAlbumActivity.populateAdapter(activity, rc);
        if (rc.isEmpty()) {
            SelectCloudAlbumActivity.showState(activity, SelectCloudAlbumState.Empty);
        } else {
            SelectCloudAlbumActivity.populateAdapter(activity, rc);
            SelectCloudAlbumActivity.showState(activity, SelectCloudAlbumState.List);
        }
        return null;
    }
    
    @Override
    public Object taskFailed(Object result) {
        // Error code 0 or a missing response shows the disabled-network text; any other code is
        // turned into a message through the table schema, using the code as a string together with
        // the server message.
        if (result != null) {
            ApiException ex = (ApiException) result;
            if (ex == null || ex.response == null || ex.response.errorCode == 0) {
                activity.errorView.setText(R.string.network_disabled);
            } else {
                String errorText = activity.manager.getTableSchema()
                        .getErrorMessage(String.valueOf(ex.response.errorCode), ex.response.errorMessage);
                activity.errorView.setText(errorText);
            }
        }
        // The adapter is cleared and refreshed before the error state is shown, so albums from an
        // earlier load do not stay on screen next to the error.
        activity.adapter.setAlbums(new ArrayList<AlbumInfo>());
        activity.adapter.notifyDataSetChanged();
        SelectCloudAlbumActivity.showState(activity, SelectCloudAlbumState.NetError);
        
        return null;
    }
}
