/*
 * Receives folder load results for the search helper. Each finished task first ends the refresh
 * indicator; the node list and has-more flag are then shown only if the result's folder id matches
 * helper.currentNode, so a late result for a folder the user has left is dropped. A failure
 * switches the screen to the network error state and fills in the error text.
 */
package com.qihoo.yunpan.search;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 此类是刷新的回调结果
 */
class SearchTaskCallback implements SimpleTaskCallback {
    final SearchFilesActivityHelper helper;

    SearchTaskCallback(final SearchFilesActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public Object taskFinished(Object result) {
        helper.activity.onRefreshComplete();
        // The result is expected to hold the folder nid, then a pair of the node list and a
        // has-more flag.
        Pair<String, Pair<ArrayList<FileNode>,Boolean>> pair = (Pair<String, Pair<ArrayList<FileNode>,Boolean>>) result;
        // 只处理当前节点的结果
        if (pair != null && helper.currentNode.nid.equals(pair.first)) {
            ArrayList<FileNode> list = pair.second.first;
            boolean hasMore = pair.second.second;
            helper.activity.showResults(list, hasMore);
            return null;
        }
        // TRUE is returned for a result that was not for the current folder; null means the result
        // was shown.
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object error) {
        helper.activity.onRefreshComplete();
        helper.activity.showState(ViewState.NetError);
        if (error != null) {

            ApiException apiException = (ApiException) error;
            // A missing response or an error code of 0 shows the network message; otherwise the
            // table schema turns the code and the server's message into the text shown.
            if (apiException == null || apiException.response == null
                    || apiException.response.errorCode == 0) {
                helper.activity.errorText.setText(R.string.network_disabled);
            } else {
                String s = helper.activity.appHub.getTableSchema().getErrorMessage(String.valueOf(apiException.response.errorCode), apiException.response.errorMessage);
                helper.activity.errorText.setText(s);
            }
        }
        return null;
    }

}
