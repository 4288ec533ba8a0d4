/*
 * Success callback that only turns off the fragment's action mode. The result list is ignored, and
 * failure is not overridden here.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileListSimpleCallback extends EmptyNodeListCallback {
    final FileCategoryListFragment fragment;

    FileListSimpleCallback(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSuccess(List<FileNode> result) {
        fragment.setInActionMode(false);
    }
}
