/*
 * Node-list callback for the show activity whose success and failure handlers both do nothing; it
 * only holds a reference to the activity.
 */
package com.qihoo.yunpan.favorite;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

class FavoriteTextShowEmptyCallback extends EmptyNodeListCallback {

    FavoriteTextShowEmptyCallback(FavoriteTextShowActivity host) {
        this.activity = host;
    }

    final FavoriteTextShowActivity activity;

    @Override
    public void onSuccess(List<FileNode> nodes) {
        
    }

    @Override
    public void onFailure() {
    }

}
