/*
 * Handles the result of the folder request made by openPhoto: it clears the busy flag, collects
 * the folder's nodes with fileCategory 1, finds the tapped file among them by pendingFile.nid and
 * opens the gallery at that position, or shows a toast when none are collected or the request
 * fails.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.util.Pair;

import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.TrendsActivity;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class TrendsTaskCallback implements SimpleTaskCallback {

    final TrendsAdapter adapter;

    TrendsTaskCallback(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object taskFinished(Object result) {
        TrendsAdapter.busy = false;
        // Expects a Pair whose second element's first value is the child list; any other type
        // throws ClassCastException.
        Pair<?, Pair<ArrayList<FileNode>, ?>> pair = (Pair<?, Pair<ArrayList<FileNode>, ?>>) result;
        if (pair == null) {
            return Boolean.TRUE;
        } else {
            ArrayList<FileNode> nodes = pair.second.first;
            ArrayList<FileNode> presser = new ArrayList<FileNode>();
            // index counts only collected nodes, so pos is a position in presser; nodes [a, b, c]
            // where only b and c have fileCategory 1 and c is pending give presser [b, c] and pos
            // 1, and a pending file not found gives 0.
            int index = 0;
            int pos = 0;
            for (FileNode node : nodes) {
                if (node.fileCategory == 1) {
                    presser.add(node);
                    if (node.nid.equals(adapter.pendingFile.nid)) {
                        pos = index;
                    }
                    ++index;
                }
            }

            if (!presser.isEmpty()) {
                GalleryActivity.launch((TrendsActivity) adapter.context, presser, pos, "TrendsActivity");
            } else {
                CommonUtils.showToast(adapter.context, adapter.context.getString(R.string.trends_deleted));                
            }
            return null;
        }
    }

    @Override
    public Object taskFailed(Object param) {
        TrendsAdapter.busy = false;
        if (param == null) {
            return null;
        }
        ApiException e = (ApiException) param;
        // A nonzero server error code gets its message from the table schema; otherwise the
        // network-disabled string is shown.
        if (e != null && e.response != null && e.response.errorCode != 0) {
            String msg = adapter.manager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);

            CommonUtils.showToast(adapter.context, msg);
        } else {
            CommonUtils.showToastRes(adapter.context, R.string.network_disabled);
        }
        return null;
    }

}
