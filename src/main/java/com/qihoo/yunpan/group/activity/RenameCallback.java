package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Reloads the current folder after an item option changed a node.
 */
class RenameCallback extends EmptyNodeListCallback {

    final GroupMainActivity owner;

    RenameCallback(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        owner.actionPerformed(66125826);
    }
}
