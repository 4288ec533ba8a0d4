package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * The action menu of one file, under the name the category list uses.
 */
public class NodeItemOperation extends NodeActionDialog {

    /**
     * Nothing is overridden, so this has the same menu and behaviour as NodeActionDialog.
     */
    public NodeItemOperation(Context context, FileNode node, EmptyNodeCallback callback) {
        super(context, node, callback);
    }
}
