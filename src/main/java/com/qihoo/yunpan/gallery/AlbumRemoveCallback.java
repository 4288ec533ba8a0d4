/*
 * Reacts to a finished removal of nodes from an album view. It reports the removed items and the
 * album info to the album manager, then sends a second code with no arguments. Next it drops the
 * items from the adapter's list, and then either closes the fragment with a result or rewrites the
 * position counter. A cancelled operation that still returned items takes the same path as
 * success.
 */
package com.qihoo.yunpan.gallery;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.gallery.adapter.GalleryListAdapter;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class AlbumRemoveCallback extends EmptyNodeListCallback {
    final GalleryAlbumFragment albumFragment;

    AlbumRemoveCallback(GalleryAlbumFragment fragment) {
        albumFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> items) {
        // Results that arrive after the fragment has left its activity are ignored, since its
        // views and activity may be gone.
        if (!albumFragment.isAdded())
            return;
        albumFragment.manager.getAlbumManager().dispatch(
                275251202, albumFragment.albumInfo, items);
        albumFragment.manager.getAlbumManager().dispatch(
                275251201);
        List<FileNode> data = ((GalleryListAdapter) albumFragment.adapter)
                .getItems();
        // If nothing was shown or nothing was reported removed, the album is closed with result
        // true.
        if (null == data || data.isEmpty() || null == items
                || items.isEmpty()) {
            albumFragment.finishWithResult(true);
        } else {
            // removeAll matches by the nodes' equality, and notifyDataSetChanged makes the pager
            // redraw from the shortened list.
            data.removeAll(items);
            albumFragment.adapter.notifyDataSetChanged();
            if (data.isEmpty()) {
                albumFragment.finishWithResult(true);
            } else {
                // The counter shows the current page plus one over the new count. For example,
                // page index 2 with 5 items left shows 3/5.
                int total = albumFragment.adapter.getCount();
                albumFragment.topMenu.setCountText((albumFragment.pager.getCurrentItem() + 1) + "/" + total);
            }
        }


    }

    @Override
    public void onCancel(List<FileNode> items) {
        // Items returned by a cancelled operation are treated as removed.
        if (items.size() > 0)
            onSuccess(items);
    }

}
