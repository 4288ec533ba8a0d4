/*
 * Applies a cloud folder listing to the directory picker. A result is used only if it belongs to
 * the node currently shown, and the view then shows folders only or the empty state. Failure fills
 * the error view, clears the adapter and shows the network-error state.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class CloudDirListCallback implements SimpleTaskCallback {
    final SelectExtractCloudDirActivity activity;

    CloudDirListCallback(SelectExtractCloudDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        // The pair holds the requested node id and a pair of file lists, and only the first list
        // is read here.
        Pair<String, Pair<ArrayList<FileNode>, ArrayList<FileNode>>> result = (Pair<String, Pair<ArrayList<FileNode>, ArrayList<FileNode>>>) data;
        // A listing for a node that is no longer current is dropped. That path, like a null
        // result, returns Boolean.TRUE instead of null.
        if (result != null && activity.currentNode.nid.equals(result.first)) {
            ArrayList<FileNode> files = result.second.first;
            activity.showNodes(files);
            if (files.isEmpty()) {
                activity.setViewState(CloudDirListViewState.Empty);
            } else {
                ArrayList<FileNode> nodes = new ArrayList<FileNode>();
                // 过滤掉文件, 只显示文件夹
                for (FileNode n : files) {
                    // Entries typed 1, 0 and 1 leave two rows.
                    if (n.type == 1) {
                        nodes.add(n);
                    }
                }
                activity.showNodes(nodes);
                activity.setViewState(CloudDirListViewState.List);
            }
            return null;
        }
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object error) {
        if (error != null) {
            ApiException e = (ApiException) error;
            if (e != null && e.response != null && e.response.errorCode != 0) {
                String errMsg = activity.manager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                activity.errorView.setText(errMsg);
            } else {
                activity.errorView.setText(R.string.network_disabled);
            }
        }
        activity.adapter.setFiles(new ArrayList<FileNode>());
        activity.setViewState(CloudDirListViewState.NetError);
        return null;
    }
}
