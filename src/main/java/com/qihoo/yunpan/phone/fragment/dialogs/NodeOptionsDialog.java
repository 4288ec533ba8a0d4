/*
 * Wraps the node in a one-element list for the base operation. start shows a dialog of two items
 * titled with the file's name. Item 0 starts a download, and any other item starts a delete, both
 * with the same callback.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one file of a group share: download or delete it. The callback hears the outcome
 * for the one-file list.
 */
public class NodeOptionsDialog extends NodeListOperation implements DialogInterface.OnClickListener {

    private final EmptyNodeListCallback callback;

    public NodeOptionsDialog(Context context, FileNode node, EmptyNodeListCallback callback) {
        super(context, single(node), callback);
        this.callback = callback;
    }

    /**
     * A new mutable list holding just this node.
     */
    private static List<FileNode> single(FileNode node) {
        List<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        return nodes;
    }

    @Override
    public void start() {
        String[] titles = { mContext.getString(R.string.download), mContext.getString(R.string.delete) };
        // mTarget holds only the one node from the constructor.
        new AlertDialog.Builder(mContext).setTitle(mTarget.get(0).name).setItems(titles, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The download gets a new ArrayList copy of the target list.
            new DownloadDialog(mContext, new ArrayList<FileNode>(mTarget), callback, 0).start();
        } else {
            // The delete gets mTarget itself, not a copy.
            new DeleteDialog(mContext, mTarget, callback).start();
        }
    }
}
