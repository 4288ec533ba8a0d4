/*
 * Success handler for the open task started by FavoriteFilesOpenItemListener; it redraws the
 * fragment's list, so bindView checks each row's cache file and queue state again.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;

class FavoriteFilesOpenCallback extends EmptyNodeCallback {

    final FavoriteFilesOpenItemListener listener;

    FavoriteFilesOpenCallback(FavoriteFilesOpenItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(FileNode fileNode) {
        this.listener.fragment.adapter.notifyDataSetChanged();
    }
}
