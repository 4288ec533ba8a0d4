/*
 * Receives child listings for SelectCloudDirActivity's current folder and passes them on, or
 * reports the load error. Results for a folder the user has already left are thrown away by
 * comparing node ids, so a late response cannot replace a newer listing.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelectCloudDirTaskCallback implements SimpleTaskCallback {
    final SelectCloudDirActivity activity;
            
    SelectCloudDirTaskCallback(SelectCloudDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result) {
        Pair rc = (Pair) result;
        // rc.first holds the id of the requested node; when it differs from the current node's
        // nid, TRUE is returned and the activity is not touched.
        if (rc == null || !activity.getCurrNode().nid.equals(rc.first)) {
            return Boolean.TRUE;
        }
        // The child list is expected to be in the first slot of the Pair nested inside rc.second;
        // the rest of that Pair is not read here.
        ArrayList list = (ArrayList) ((Pair) rc.second).first;
        activity.onChildrenLoad(list);
        return null;
    }
    
    @Override
    public Object taskFailed(Object result) {
        if (result != null) {
            ApiException ex = (ApiException) result;
            // Code 0 or no response shows no toast; only real server error codes show a message
            // from the table schema.
            if (ex == null || ex.response == null || ex.response.errorCode == 0) {
            } else {
                String errorText = GlobalManager.getInstance().getTableSchema()
                        .getErrorMessage(String.valueOf(ex.response.errorCode), ex.response.errorMessage);
                CommonUtils.showToast(activity, errorText);
            }
        }
        // Always called, even when no toast was shown, so the activity can leave its loading
        // state.
        activity.onLoadChildrenError();
        return null;
    }
}
