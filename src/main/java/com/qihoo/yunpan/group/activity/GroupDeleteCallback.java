package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * After a delete, leaves select mode and reloads the current folder.
 */
class GroupDeleteCallback extends EmptyNodeListCallback {

    final GroupMainActivity owner;

    GroupDeleteCallback(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        owner.setMode(GroupMainActivity.MODE_NORMAL);
        owner.actionPerformed(66125826);
    }
}
