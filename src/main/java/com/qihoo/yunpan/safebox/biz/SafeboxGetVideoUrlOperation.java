/*
 * Fetches a safe-box video's play URL behind a progress dialog. The result arrives through the
 * inherited taskListener, while failures hide progress and show the SafeBoxManager error.
 */
package com.qihoo.yunpan.safebox.biz;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodePlayOperation;
import com.qihoo.yunpannew.R;

public class SafeboxGetVideoUrlOperation extends NodePlayOperation {
    
    /**
     * Any click on a dialog using this listener cancels the operation, whichever button was
     * pressed.
     */
    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialoginterface, int i) {
            cancel();
        }
    };
    
    public SafeboxGetVideoUrlOperation(Context context, FileNode filenode,
            int i, EmptyNodeCallback emptynodecallback) {
        super(context, filenode, i, emptynodecallback);
    }
    
    public void start() {
        setProgressDialogVisibility(true, R.string.waitting_operation, null);
        mGlobalManager.getSafeBoxManager().getVideoUrl(taskListener, getTarget());
    }
    
    @Override
    protected Object handleTaskFailed(Object obj) {
        setProgressDialogVisibility(false);
        SafeBoxManager.showError(mContext, obj);
        // Progress is hidden before the error is shown, and true is returned as the handling
        // result.
        return Boolean.valueOf(true);
    }
    
}
