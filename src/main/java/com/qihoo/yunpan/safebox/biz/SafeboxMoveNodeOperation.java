/*
 * Moves safebox nodes into another safebox folder through the safebox manager's moveFiles. start()
 * checks for an empty list and a network connection before calling doMove. doMove refuses the move
 * when equalsPath matches the destination against the first selected node, then shows a progress
 * dialog and starts the request. The callback hides the dialog, then either calls onSuccess and
 * toasts which nodes moved where, or toasts the group manager's error message.
 */
package com.qihoo.yunpan.safebox.biz;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class SafeboxMoveNodeOperation extends NodeListOperation {
    FileNode destNode;

    /**
     * The constructor takes an ArrayList, which start() and doMove later cast getTarget() back to.
     */
    @SuppressWarnings("unchecked")
    public SafeboxMoveNodeOperation(Context ctx, FileNode destNode, ArrayList<FileNode> target, EmptyNodeListCallback callback) {
        super(ctx, target, callback);
        this.destNode = destNode;
    }

    @Override
    public void start() {

        if (((ArrayList<FileNode>)getTarget()).size() == 0) {
            CommonUtils.showToastRes(mContext, R.string.move_no_file);
            return;
        }

        if (!NetworkMonitor.isConnected(mContext)) {
            CommonUtils.showToastRes(mContext, R.string.network_disabled);
            return;
        }

        doMove(destNode);
    }

    public void doMove(final FileNode destNode) {
        final ArrayList<FileNode> target = (ArrayList<FileNode>)getTarget();

        if (mTarget.size() < 1)
            return;
        // check if in dst dir already.
        if (mGlobalManager.equalsPath(destNode, target.get(0))) {
            CommonUtils.showToastRes(mContext, R.string.move_to_self);
            return;
        }
        setProgressDialogVisibility(true, R.string.move_operation, null);
        mGlobalManager.getSafeBoxManager().moveFiles(new SimpleTaskCallback() {

            @Override
            public Object taskFinished(Object result) {
                setProgressDialogVisibility(false);
                onSuccess(getTarget());
                // Reads the field rather than the doMove parameter; start() passes the field, so
                // both are the same on that path. An empty destination name is replaced by the
                // safebox tab title, so the toast never names a blank folder.
                String fileStr = SafeboxMoveNodeOperation.this.destNode.name;
                if ("".equals(fileStr)) {
                    fileStr = mContext.getString(R.string.safebox_tab_title);
                }
                String name;

                // A single node is named directly. Several nodes become the total_files text built
                // from the first node's name and the list size.
                if (getTarget().size() == 1) {
                    name = getTarget().get(0).name;
                } else {
                    name = mContext.getString(
                            R.string.total_files, getTarget().get(0).name, getTarget().size()
                            );
                }

                CommonUtils.showToast(mContext,
                        mContext.getString(
                                R.string.move_success, name, fileStr
                                ));
                return true;
            }

            @Override
            public Object taskFailed(Object result) {
                setProgressDialogVisibility(false);
                String msg = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
                CommonUtils.showToast(mContext, msg);
                return true;
            }
        }, target, destNode);

        // Runs as soon as moveFiles is called, before the outcome is known.
        Logger.logFromThread("user-actionf",
                "移动 - 移动到: " + CommonUtils.formatContactItem(destNode)
                        + " 所选文件：" + CommonUtils.formatContactList(target));
    }
}
