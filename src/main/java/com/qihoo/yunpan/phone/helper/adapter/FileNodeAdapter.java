package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

/**
 * A list of cloud folders and files; the cloud dir adapter under the names the subtitle picker
 * uses.
 */
public class FileNodeAdapter extends CloudDirAdapter {

    /**
     * These three methods only pass through to CloudDirAdapter's setFiles, clearFiles and
     * getFileAt.
     */
    public void setNodes(List<FileNode> nodes) {
        setFiles(nodes);
    }

    public void clearNodes() {
        clearFiles();
    }

    public FileNode getNode(int position) {
        return getFileAt(position);
    }
}
