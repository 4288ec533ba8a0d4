/*
 * Node-list callback for the show activity. On success, and only when built with action 3, it
 * returns RESULT_OK with the node's nid under "nid" and closes the activity.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

class FavoriteTextShowResultCallback extends EmptyNodeListCallback {
    final int action;

    FavoriteTextShowResultCallback(FavoriteTextShowActivity host, int action) {
        this.activity = host;
        this.action = action;
    }

    final FavoriteTextShowActivity activity;

    @Override
    public void onSuccess(List<FileNode> nodes) {
        // With any other action value, success leaves the activity open and sets no result.
        if (3 == action) {
            Intent i = new Intent();
            i.putExtra("nid", this.activity.node.nid);
            this.activity.setResult(Activity.RESULT_OK, i);
            this.activity.finish();
        }
    }
}
