package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Receives the files picked from the cloud drive and starts adding them to the group.
 */
class AddFromPanCallback implements SimpleTaskCallback {

    final GroupMainActivity owner;

    AddFromPanCallback(GroupMainActivity owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object data) {
        ArrayList<FileNode> files = (ArrayList<FileNode>) data;
        if (files != null && !files.isEmpty()) {
            owner.startBatchOperation(files);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data) {
        owner.processErrorData(data);
        return null;
    }
}
