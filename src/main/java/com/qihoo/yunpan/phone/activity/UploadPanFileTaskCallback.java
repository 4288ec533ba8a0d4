/*
 * Handles the result of a folder listing for the upload-to-cloud folder picker. A result is used
 * only when its first element matches the nid of the folder now shown. The first part of its
 * second element is the file list, which sets the items and the List or Empty state. A failure
 * shows a mapped error or the network-disabled text, empties the adapter and shows NetError.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 文件列表的后台任务回调
 */
class UploadPanFileTaskCallback implements SimpleTaskCallback {

    final UploadPanFileActivity activity;

    UploadPanFileTaskCallback(UploadPanFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object param) {
        Pair<String, Pair<Object, Object>> p = (Pair<String, Pair<Object, Object>>) param;
        // The null check runs first so the folder comparison never dereferences a missing pair.
        // Dropped results return true instead of null.
        if (p == null || !activity.currentNode.nid.equals(p.first)) {
            /* 目录发生了变化 */
            return true;
        }

        {
            // The list must not be null, because isEmpty is called on it right after.
            ArrayList<FileNode> items = (ArrayList<FileNode>) p.second.first;
            activity.setItems(items);
            if (items.isEmpty()) {
                activity.setState(UploadPanState.Empty);
            } else {
                activity.setItems(items);
                activity.setState(UploadPanState.List);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object param) {
        // A null failure value leaves the error text as it was, but the list is still emptied and
        // NetError shown.
        if (param != null) {
            ApiException ex = (ApiException) param;
            if (ex != null && ex.response != null && ex.response.errorCode != 0) {
                String errorMsg = activity.manager.getTableSchema().getErrorMessage(String.valueOf(ex.response.errorCode), ex.response.errorMessage);
                activity.errorView.setText(errorMsg);
            } else {
                activity.errorView.setText(R.string.network_disabled);
            }
        }

        {
            activity.adapter.setFiles(new ArrayList<FileNode>());
            activity.adapter.notifyDataSetChanged();
        }

        activity.setState(UploadPanState.NetError);
        return null;
    }

}
