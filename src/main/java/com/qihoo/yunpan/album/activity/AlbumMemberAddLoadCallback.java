package com.qihoo.yunpan.album.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Receives the candidate member list and toggles between the list and the empty view.
 */
class AlbumMemberAddLoadCallback implements SimpleTaskCallback {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddLoadCallback(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (this.activity.isFinishing()) {
            return null;
        }
        ArrayList photoInfos = (ArrayList) obj;
        // A null result leaves the views unchanged.
        if (photoInfos == null)
            return null;
        if (photoInfos.isEmpty()) {
            // 0 is VISIBLE and 8 is GONE.
            CommonUtils.setVisibilityIfChanged(this.activity.emptyView, 0);
            CommonUtils.setVisibilityIfChanged(this.activity.listView, 8);
        } else {
            CommonUtils.setVisibilityIfChanged(this.activity.emptyView, 8);
            CommonUtils.setVisibilityIfChanged(this.activity.listView, 0);
        }
        this.activity.memberAdapter.setMembers(photoInfos);
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (this.activity.isFinishing()) {
            return null;
        }
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(this.activity, message);
        return null;
    }
}
