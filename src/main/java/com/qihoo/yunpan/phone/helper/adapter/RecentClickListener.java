/*
 * Handles taps on recent-file rows by reading the RecentItemHolder stored as the clicked view's
 * tag. Items whose node has fileCategory 1 open a gallery over all nodes currently in the owner's
 * item list. All other items are downloaded and opened with the owner's context.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.NodeHolder;
import com.qihoo.yunpan.core.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;

class RecentClickListener implements View.OnClickListener {
    final RecentFilesAdapter owner;

    RecentClickListener(RecentFilesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A view without a holder tag, or a holder with no bound file, is ignored.
        RecentItemHolder itemHolder = (RecentItemHolder) view.getTag();
        if (itemHolder != null && itemHolder.file != null) {
            NodeHolder holder = itemHolder.file;
            if (holder != null) {
                FileNode file = holder.getNode();
                if (file.fileCategory == 1) {
                    // Every node is passed, not only category 1 ones; openGallery filters them and
                    // finds the tapped node's index.
                    ArrayList<FileNode> fileNodes = new ArrayList();
                    Iterator it = this.owner.adapter.items.iterator();
                    while (it.hasNext()) {
                        fileNodes.add(((NodeHolder) it.next()).node);
                    }
                    this.owner.openGallery(fileNodes, holder.node);
                } else {
                    FileUtils.downloadAndOpen(file, this.owner.context);
                }
            }
        }
    }
}
