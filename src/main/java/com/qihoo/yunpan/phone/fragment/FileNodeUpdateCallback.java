/*
 * After a node operation succeeds, redraws the category list through its adapter, but only while
 * the fragment is still attached. The returned node is not read.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;

class FileNodeUpdateCallback extends EmptyNodeCallback {
    final FileCategoryListFragment fragment;

    FileNodeUpdateCallback(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSuccess(FileNode node) {
        if (fragment.isAdded()) fragment.listAdapter.notifyDataSetChanged();
    }
}
