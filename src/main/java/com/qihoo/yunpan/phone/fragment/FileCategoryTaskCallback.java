/*
 * Callback for a category sub-node load started from the folder menu. It keeps the menu id that
 * started the load and hides the progress dialog when the load ends. After that it either shows an
 * error toast or passes the loaded nodes and that id to the fragment's dispatchAction. Cancel and
 * progress events are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;

import java.util.ArrayList;

class FileCategoryTaskCallback implements TaskCallback {
    final FileCategoryFolderListFragment fragment;
    /**
     * Menu id from the click. The constructor first sets it to -1 and then overwrites it with the
     * action.
     */
    private int category;

    FileCategoryTaskCallback(FileCategoryFolderListFragment f, int action) {
        this.category = -1;
        this.fragment = f;
        this.category = action;
    }

    @Override
    public Object taskCanceled(Object obj) {
        return null;
    }

    @Override
    public Object taskFailed(Object file) {
        // A detached fragment is left alone, so no dialog or toast is touched once it is gone. A
        // null failure object hides the dialog without showing a toast.
        if (this.fragment.isAdded()) {
            this.fragment.setProgressDialogVisibility(false, "\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f..", this.fragment.dialogClickListener);
            if (file != null) {
                String errMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(file);
                CommonUtils.showToast(this.fragment.getActivity(), errMsg);
            }
        }
        return null;
    }

    @Override
    @SuppressLint(value={"NewApi"})
    public Object taskFinished(Object objWrapper) {
        if (this.fragment.isAdded()) {
            this.fragment.setProgressDialogVisibility(false, "\u6b63\u5728\u8bfb\u53d6\u4fe1\u606f..", this.fragment.dialogClickListener);
            ArrayList<FileNode> nodeList = (ArrayList<FileNode>) objWrapper;
            // A null result only hides the dialog, and no action is dispatched.
            if (nodeList != null) {
                this.fragment.dispatchAction((ArrayList) nodeList, this.category);
            }
        }
        return null;
    }

    @Override
    public Object taskProcessing(Object obj) {
        return null;
    }
}
