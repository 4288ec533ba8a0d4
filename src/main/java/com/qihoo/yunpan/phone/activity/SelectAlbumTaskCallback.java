/*
 * Receives the album-list load result for SelectAlbumActivity and shows the list, an empty state,
 * or an error text with the network-error state. Both paths do nothing once the activity is
 * finishing, so a late result does not touch a closing screen.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/** 回调实现 */
class SelectAlbumTaskCallback implements SimpleTaskCallback {
    final SelectAlbumActivity activity;
            
    SelectAlbumTaskCallback(SelectAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result) {
        if(!activity.isFinishing()) {
            ArrayList rc = (ArrayList) result;
            // Assumes a non-null list on success; a null result would throw here.
            if (rc.isEmpty()) {
                activity.showState(SelectAlbumState.Empty);
            } else {
               activity.populateAdapter(rc);
                activity.showState(SelectAlbumState.List);
            }
        }
        return null;
    }
    
    @Override
    public Object taskFailed(Object result) {
        if(activity.isFinishing()) {
            return null;
        }
        
        // A result with no response or error code 0 is shown as a disabled network. Otherwise the
        // code and server message are passed to the table schema to get display text; for example,
        // code 5 with message "x" is looked up as "5" and "x".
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
        // The error state is shown even when result is null, keeping whatever text errorView
        // already had.
        activity.showState(SelectAlbumState.NetError);
        
        return null;
    }
}
