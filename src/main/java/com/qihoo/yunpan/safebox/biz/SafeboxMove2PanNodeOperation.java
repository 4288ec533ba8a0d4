/*
 * Moves a list of safebox nodes out to a destination node through the safebox manager's
 * safeBoxToPan. start() rejects an empty selection or a lost network connection with a toast, then
 * calls doMove. doMove shows a progress dialog and hands the list, the destination and a callback
 * to the manager. On success the callback hides the dialog, dispatches an event with the list,
 * calls onSuccess and toasts a summary name. On failure it toasts the error text from the group
 * manager.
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
import java.util.List;

/**
 * 移动到网盘
 */
public class SafeboxMove2PanNodeOperation extends NodeListOperation {
    private FileNode destNode;

    /**
     * Wraps one node in a new mutable list, so the single-node constructor can reuse the
     * list-based superclass constructor.
     */
    private static List<FileNode> singleNodeList(FileNode node) {
        List<FileNode> target;
        target = new ArrayList<FileNode>();
        target.add(node);
        return target;
    }

    public SafeboxMove2PanNodeOperation(Context ctx, FileNode destNode, List<FileNode> target, EmptyNodeListCallback callback) {
        super(ctx, target, callback);
        this.destNode = destNode;
    }

    public SafeboxMove2PanNodeOperation(Context ctx, FileNode destNode, FileNode target, EmptyNodeListCallback callback) {
        super(ctx, singleNodeList(target), callback);
        this.destNode = destNode;
    }

    @Override
    public void start() {
        List<FileNode> target = getTarget();

        if (target.size() == 0) {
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
        final List<FileNode> target = getTarget();

        // Guards direct callers of doMove, who skip the empty check in start(). An empty list
        // returns silently with no toast.
        if (mTarget.size() < 1)
            return;
        setProgressDialogVisibility(true, "正在转出", null);
        mGlobalManager.getSafeBoxManager().safeBoxToPan(new SimpleTaskCallback() {

            @Override
            public Object taskFinished(Object result) {
                setProgressDialogVisibility(false);
                // The safebox event carrying the target list goes out before onSuccess, so its
                // listeners see the change before the operation's own callback.
                mGlobalManager.getSafeBoxManager().dispatch(327680003, new Object[] { getTarget() });
                onSuccess(getTarget());

                String name;

                // One node shows its own name. For three nodes, the total_files string is filled
                // with the first node's name and the count 3.
                if (getTarget().size() == 1) {
                    name = getTarget().get(0).name;
                } else {
                    name = mContext.getString(
                            R.string.total_files, getTarget().get(0).name, getTarget().size()
                            );
                }
                CommonUtils.showToast(mContext, mContext.getString(
                        R.string.move_out_success, name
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

        // Logged right after the request is handed off, before either callback can report, so this
        // records the attempt, not the outcome.
        Logger.logFromThread("user-actionf",
                "移动 - 移动到: " + CommonUtils.formatContactItem(destNode)
                        + " 所选文件：" + CommonUtils.formatContactList(target));
    }
}
