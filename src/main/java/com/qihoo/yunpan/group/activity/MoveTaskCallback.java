/*
 * Handles the server reply to a move started by NodeMoveOperation.moveTo, which is a pair of node
 * lists. On full success, each file node gets a recomputed server path and a move of its cached
 * local copy, then onSuccess runs and a toast names what moved and where. Both taskFinished and
 * taskFailed check the owner's cancelToken first and return without any UI change once it is shut
 * down.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathUtils;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class MoveTaskCallback implements SimpleTaskCallback {
    final NodeMoveOperation owner;
    /**
     * The destination node. Its name appears in the success toast, and an empty name is shown as
     * the root label.
     */
    final FileNode node;
    /**
     * The selection size when the move started. A count of 1 shows the single name; any other
     * count uses total_files.
     */
    final int count;
    final ArrayList <FileNode> targets;

    MoveTaskCallback(NodeMoveOperation owner, FileNode node, int count, ArrayList <FileNode> targets) {
        this.owner = owner;
        this.node = node;
        this.count = count;
        this.targets = targets;
    }

    @Override
    public Object taskFinished(Object object) {
        // Once cancelToken is shut down the result is ignored and the progress dialog stays open.
        if (owner.cancelToken.isShutdown()) {
            return true;
        }

        Pair <ArrayList<FileNode>, ArrayList<FileNode>> result = (Pair <ArrayList<FileNode>, ArrayList<FileNode>>) object;
        owner.setProgressDialogVisibility(false, R.string.move_operation, owner.cancelListener);

        if (result != null
                && owner.getTarget().size() != result.second.size()) {

            // In this branch the second list is empty only when no node failed.
            if (result.second.isEmpty()) {
                String targetName = this.node.name;
                // Only file nodes (type 0) get a fullServerPath rebuilt from their ancestors
                // including the root, plus a cache move under the session cacheDir.
                for (FileNode node : result.first) {
                    if (node.type == 0L) {
                        node.fullServerPath = PathUtils.formatPath(
                                PathResolver.buildPath(GlobalManager.getInstance().getPathResolver().getAncestorsWithRoot(node)));
                        String oldPath = GlobalManager.getInstance().getSession().cacheDir + node.fullServerPath;
                        String newPath = GlobalManager.getInstance().getSession().cacheDir + node.fullServerPath;
                        owner.moveFile(oldPath, newPath);
                    }
                }

                owner.onSuccess(result.first);
                String moveFileName = (this.count == 1) ? this.targets.get(0).name : owner.mContext
                        .getString(R.string.total_files, this.targets.get(0).name, this.count);
                String targetPathName = ("".equals(targetName)) ? owner.mContext.getString(R.string.root_dir) : targetName;
                CommonUtils.showToast(owner.mContext,
                        owner.mContext.getString(R.string.move_success, moveFileName, targetPathName));
            } else {
                // Partial failure shows only a toast; neither onSuccess nor onFailure runs.
                CommonUtils.showToastRes(owner.mContext, R.string.move_fail);
            }
        } else {
            // Covers a null result and the case where every target is in the failure list.
            CommonUtils.showToastRes(owner.mContext, R.string.move_fail);
            owner.onFailure();
        }

        return true;
    }

    @Override
    public Object taskFailed(Object errorCode) {
        // After cancellation no toast appears. Otherwise the group manager supplies the error text
        // and the progress closes.
        if (owner.cancelToken.isShutdown()) {
            return true;
        }
        String str = GlobalManager.getInstance().getGroupManager().getErrorMessage(errorCode);
        CommonUtils.showToast(owner.mContext, str);
        owner.setProgressDialogVisibility(false, R.string.move_operation, owner.cancelListener);
        return true;
    }
}
