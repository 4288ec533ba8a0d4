/*
 * Renames one safebox node to a name fixed at construction. start() stops with a toast when
 * offline. Otherwise it shows a progress dialog and calls the safebox manager's renameFile with
 * the node, the new name and a callback. On success the callback casts the result to a FileNode
 * and passes it to onSuccess. On failure it takes the message from the album manager's
 * getErrorMessage and toasts it.
 */
package com.qihoo.yunpan.safebox.biz;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.SingleNodeOperation;
import com.qihoo.yunpannew.R;

public class SafeboxRenameOperation extends SingleNodeOperation {
    private String newName;

    public SafeboxRenameOperation(Context ctx, String newName, FileNode node,
            EmptyNodeCallback callback) {
        super(ctx, node, callback);
        this.newName = newName;
    }

    @Override
    public void start() {
        final FileNode target = getTarget();

        if (!NetworkMonitor.isConnected(mContext)) {
            CommonUtils.showToastRes(mContext, R.string.network_disabled);
            return;
        }
        setProgressDialogVisibility(true, "正在操作", null);
        mGlobalManager.getSafeBoxManager().renameFile(new SimpleTaskCallback() {

            @Override
            public Object taskFinished(Object result) {
                setProgressDialogVisibility(false);
                // The node reported to onSuccess is the task's result object, not the original
                // target read at the start.
                FileNode node = (FileNode)result;
                onSuccess(node);
                return null;
            }

            @Override
            public Object taskFailed(Object result) {
                setProgressDialogVisibility(false);
                String msg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
                CommonUtils.showToast(mContext, msg);
                return null;
            }

        }, target, newName);

    }
}
