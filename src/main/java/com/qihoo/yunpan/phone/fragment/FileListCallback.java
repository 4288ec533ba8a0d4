/*
 * Receives a loader's results. onLoaded gives the nodes and whether they extend the current list;
 * onError gives the failure object.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

public interface FileListCallback {
    public void onError(Object error);

    public void onLoaded(ArrayList<FileNode> nodes, boolean append);
}
