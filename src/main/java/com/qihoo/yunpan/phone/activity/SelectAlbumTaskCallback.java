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
            if (rc.isEmpty()) {
                SelectAlbumActivity.showState(activity, SelectAlbumState.Empty);
            } else {
               SelectAlbumActivity.populateAdapter(activity, rc);
                SelectAlbumActivity.showState(activity, SelectAlbumState.List);
            }
        }
        return null;
    }
    
    @Override
    public Object taskFailed(Object result) {
        if(activity.isFinishing()) {
            return null;
        }
        
        if (result != null) {
            ApiException ex = (ApiException) result;
            if (ex == null || ex.response == null || ex.response.code == 0) {
                activity.errorView.setText(R.string.network_disabled);
            } else {
                String errorText = activity.manager.getFileStorage()
                        .formatError(String.valueOf(ex.response.code), ex.response.message);
                activity.errorView.setText(errorText);
            }
        }
        SelectAlbumActivity.showState(activity, SelectAlbumState.NetError);
        
        return null;
    }
}
