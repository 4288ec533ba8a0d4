/*
 * Handles the end of a feed-delete task. Either way it first closes the confirm dialog that
 * FeedMenuListener stored on the activity. On success it reloads the feed and shows a success
 * toast; on failure it shows the album manager's error text.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class DeleteSnsCallback implements SimpleTaskCallback {
    final DeleteConfirmListener parent;

    DeleteSnsCallback(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public Object taskFinished(Object result) {
        // The dialog is dismissed before the finishing check, so it is closed even when the
        // activity is going away.
        parent.menuListener.activity.deleteDialog.dismiss();
        if (parent.menuListener.activity.isFinishing()){
            return null;
        }
        // The reload asks for at least 15 items, or the current row count if larger: with 8 rows
        // it asks for 15, with 40 it asks for 40, so the visible span survives the reload.
        parent.menuListener.activity.reloadFeeds(null ,parent.menuListener.activity.adapter.getCount()>15?parent.menuListener.activity.adapter.getCount(): 15,true);
        CommonUtils.showToastRes(parent.menuListener.activity, R.string.op_del_sns_suc);
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        // Same ordering as on success: close the dialog first, then skip the toast if the activity
        // is finishing.
        parent.menuListener.activity.deleteDialog.dismiss();
        if (parent.menuListener.activity.isFinishing()){
            return null;
        }
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(parent.menuListener.activity, error);
        return null;
    }
}
