/*
 * Task callback for the photo fetch that comes before sharing. Cancel, finish and failure each
 * hide the owner's progress dialog first. On finish, unless the owner reports itself canceled, the
 * result list goes to shareToApp with the stored package and activity names. On failure, a toast
 * shows the album manager's message for the result.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;

import java.util.ArrayList;

/**
 * Shares the photos to the chosen app once they are fetched (the files copied, in the result); a
 * canceled share does nothing.
 */
class ShareToAppCallback implements TaskCallback {

    final SharePhotoToAppFragment owner;
    final ArrayList<FileNode> nodes;
    final String packageName;
    final String activityName;

    ShareToAppCallback(SharePhotoToAppFragment owner, ArrayList<FileNode> nodes, String packageName, String activityName) {
        this.owner = owner;
        this.nodes = nodes;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public Object taskProcessing(Object progress) {
        // Progress updates are ignored.
        return null;
    }

    @Override
    public Object taskCanceled(Object result) {
        owner.setProgressDialogVisibility(false);
        return null;
    }

    @Override
    public Object taskFinished(Object result) {
        owner.setProgressDialogVisibility(false);
        // The cancel flag is read when the task finishes, so a share canceled in the meantime does
        // nothing.
        if (!owner.isCanceled()) {
            // The result is cast to a raw ArrayList; the two nulls are passed as they are.
            PhotoShareToAppActivity.shareToApp(owner.mContext, null, null, (ArrayList) result, packageName, activityName);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        owner.setProgressDialogVisibility(false);
        CommonUtils.showToast(owner.mContext, GlobalManager.getInstance().getAlbumManager().getErrorMessage(result));
        return null;
    }
}
