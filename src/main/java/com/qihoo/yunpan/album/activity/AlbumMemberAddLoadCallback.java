/*
 * Receives the list of members that can be added and shows either the list or the empty view. Both
 * paths stop once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import java.util.ArrayList;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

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
        // A null result leaves both the views and the adapter unchanged.
        if (photoInfos == null)
            return null;
        if (photoInfos.isEmpty()) {
            CommonUtils.setVisibilityIfChanged(this.activity.emptyView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(this.activity.listView, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(this.activity.emptyView, View.GONE);
            CommonUtils.setVisibilityIfChanged(this.activity.listView, View.VISIBLE);
        }
        // The adapter receives the list in both the empty and the non-empty case, after the
        // visibility switch.
        this.activity.memberAdapter.setMembers(photoInfos);
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (this.activity.isFinishing()) {
            return null;
        }
        // Failure only shows a toast; the empty view and the list keep their current visibility
        // and content.
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(this.activity, message);
        return null;
    }
}
