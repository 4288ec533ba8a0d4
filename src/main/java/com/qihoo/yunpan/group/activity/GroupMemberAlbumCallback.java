/*
 * Rebuilds the member screen's itemIds list from the file ids of the loaded cloud items and hands
 * it to the adapter. A null result, a failure or a finishing activity leave the previous ids in
 * place.
 */
package com.qihoo.yunpan.group.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupMemberAlbumCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupMemberAlbumCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        if (!activity.isFinishing()) {
            ArrayList<CloudItem> params = (ArrayList<CloudItem>) result;
            if(params != null) {
                // Clearing before adding makes the list mirror only this result, keeping duplicate
                // ids as they come.
                activity.itemIds.clear();
                for(CloudItem item : params) {
                    activity.itemIds.add(item.fileId);
                }
                activity.adapter.setItemIds(activity.itemIds);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        return null;
    }

}
