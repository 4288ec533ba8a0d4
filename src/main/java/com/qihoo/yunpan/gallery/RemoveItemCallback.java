/*
 * Updates the gallery after a delete. For list-backed adapters it removes the first deleted node
 * by nid, refreshes the pager, and rewrites the counter and time, finishing the activity when
 * nothing remains. For cursor-backed adapters it asks the node manager to reload recent photos,
 * and RemoveTaskCallback then refreshes the fragment's cursor.
 */
package com.qihoo.yunpan.gallery;

import android.database.Cursor;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.ArrayList;
import java.util.List;

class RemoveItemCallback extends EmptyNodeListCallback {
    final GalleryFragment fragment;

    RemoveItemCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> items) {
        // Results that arrive after the fragment has left its activity are ignored.
        if (!fragment.isAdded()) {
            return;
        }
        Object userData = fragment.adapter.getData();
        if (userData instanceof ArrayList<?>) {
            ArrayList<FileNode> data = (ArrayList<FileNode>) userData;
            // If there was no data or no items were reported, the viewer just closes.
            if (null == data || data.isEmpty() || null == items
                    || items.isEmpty()) {
                fragment.getActivity().finish();
            } else {
                // Only the first reported item is removed, matched by nid, and the method returns
                // after the first match.
                FileNode item = items.get(0);
                for (int i = 0; i < data.size(); i++) {
                    FileNode temp = data.get(i);
                    if (temp.nid.equals(item.nid)) {
                        data.remove(temp);
                        fragment.adapter.notifyDataSetChanged();
                        if (data.isEmpty()) {
                            fragment.getActivity().finish();
                        } else {
                            int total = fragment.adapter.getCount();
                            // When the removed index equals the new total, the last page was
                            // deleted and the counter shows i. For example, deleting index 4 of 5
                            // shows 4/4, while deleting index 1 of 5 shows 2/4.
                            if (i == total) {
                                fragment.topMenu.setCountText(i + "/" + total);
                            } else {
                                fragment.topMenu.setCountText(i + 1 + "/" + total);
                            }

                            // Here modifyTime is taken as seconds and multiplied by 1000 to get
                            // milliseconds.
                            fragment.topMenu.setNameText(CommonUtils.formatTimestamp(
                                    (fragment.getCurrentNode()).modifyTime * 1000L, CommonUtils.FORMAT_CHINESE_DATE_TIME));
                        }
                        return;
                    }
                }
            }
        } else if (userData instanceof Cursor) {
            // Cursor-backed data is reloaded from the file manager
            fragment.manager.getNodeManager().requestLoadRecentlyPhotos(
                    "0",
                    "300",
                    true,
                    new RemoveTaskCallback(this));
        }
    }
}
