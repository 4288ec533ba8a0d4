/*
 * Moves nodes from the regular file list into a safebox folder through the safebox manager's
 * panToSafeBox. start() stops with a toast on an empty list or no network, otherwise calls
 * doMoveToSafebox. That method shows a progress dialog and passes the list, the destination and a
 * callback. On success the callback hides the dialog, calls onSuccess, dispatches one event on the
 * node manager and one on the safebox manager, and toasts a summary. On failure it toasts the
 * group manager's error message.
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
 * 从网盘传到保险箱
 */
public class SafeboxMovePanToSafeboxOperation extends NodeListOperation {

    FileNode destNode;

    /**
     * Gives the single-node constructor a one-element list, so it can share the list-based
     * superclass path.
     */
    private static List<FileNode> singleNodeList(FileNode node) {
        List<FileNode> target;
        target = new ArrayList<FileNode>();
        target.add(node);
        return target;
    }

    public SafeboxMovePanToSafeboxOperation(Context ctx, FileNode destNode, List<FileNode> target, EmptyNodeListCallback callback) {
        super(ctx, target, callback);
        this.destNode = destNode;
    }

    public SafeboxMovePanToSafeboxOperation(Context ctx, FileNode destNode, FileNode target, EmptyNodeListCallback callback) {
        super(ctx, singleNodeList(target), callback);
        this.destNode = destNode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void start() {

        // The cast assumes getTarget() returns an ArrayList; for the single-node constructor that
        // holds because singleNodeList builds one.
        if (((ArrayList<FileNode>)getTarget()).size() == 0) {
            CommonUtils.showToastRes(mContext, R.string.move_no_file);
            return;
        }

        if (!NetworkMonitor.isConnected(mContext)) {
            CommonUtils.showToastRes(mContext, R.string.network_disabled);
            return;
        }

        doMoveToSafebox(destNode);
    }

    public void doMoveToSafebox(final FileNode destNode) {
        final ArrayList<FileNode> target = (ArrayList<FileNode>)getTarget();
        // A second emptiness guard for callers that reach doMoveToSafebox without start(); it
        // returns without any toast.
        if (mTarget.size() < 1) return;

        setProgressDialogVisibility(true, "正在转入", null);
        mGlobalManager.getSafeBoxManager().panToSafeBox(new SimpleTaskCallback() {

            @Override
            public Object taskFinished(Object result) {
                setProgressDialogVisibility(false);
                onSuccess(getTarget());

                // broadcast the change to the file list and the safebox list
                mGlobalManager.getNodeManager().dispatch(65798146, new Object[0]);
                // The safebox event carries the moved list and the destination field, not the
                // method parameter; both dispatches run after onSuccess.
                mGlobalManager.getSafeBoxManager().dispatch(327680004,
                        new Object[] { getTarget(), SafeboxMovePanToSafeboxOperation.this.destNode });

                // An empty destination name falls back to the safebox tab title for the toast
                // text.
                String fileStr = SafeboxMovePanToSafeboxOperation.this.destNode.name;
                if ("".equals(fileStr)) {
                    fileStr = mContext.getString(R.string.safebox_tab_title);
                }
                String name;

                // Example: one node named a.txt gives "a.txt"; four nodes fill total_files with
                // the first name and 4.
                if (getTarget().size() == 1) {
                    name = getTarget().get(0).name;
                } else {
                    name = mContext.getString(
                            R.string.total_files, getTarget().get(0).name, getTarget().size()
                            );
                }

                CommonUtils.showToast(mContext,
                        mContext.getString(
                                R.string.move_to_safebox_success, name, fileStr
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

        // Written when the request starts, so it is logged even if the move later fails.
        Logger.logFromThread("user-actionf",
                "移动 - 移动到: " + CommonUtils.formatContactItem(destNode)
                        + " 所选文件：" + CommonUtils.formatContactList(target));
    }
}
