package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.ChoosePanFileActivity;

import java.util.ArrayList;

/**
 * Receives the files picked from the cloud drive (the picker's result) and starts adding them to
 * the group.
 */
class AddFromPanCallback implements SimpleTaskCallback, ActivityResultHandler {

    final GroupMainActivity owner;

    AddFromPanCallback(GroupMainActivity owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object data) {
        ArrayList<FileNode> files = (ArrayList<FileNode>) data;
        // A null or empty selection starts nothing.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data is ignored. requestCode is not checked, so only the
        // picker's result should be routed here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            taskFinished(data.getSerializableExtra(ChoosePanFileActivity.EXTRA_SELECT_FILE));
        }
    }
}
