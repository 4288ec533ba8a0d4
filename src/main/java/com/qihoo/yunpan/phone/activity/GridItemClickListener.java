/*
 * Click handler for a normal album cell. When the activity's mode is anything other than 0, it
 * toggles the cell's node in the selection and redraws. In mode 0 it opens the gallery on the
 * adapter's full item list, starting at this position.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.view.View;

import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;

/**
 * GridView的Item点击后处理的监听器
 */
class GridItemClickListener implements View.OnClickListener {
    final CloudAlbumAdapter adapter;
    final int position;
    
    GridItemClickListener(CloudAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.mode != 0) {
            final FileNode fileNode = (FileNode)adapter.activity.adapter.getItem(position);
            if (!adapter.activity.adapter.isSelected(fileNode.nid)) {
                adapter.activity.adapter.selectItem(fileNode.nid, fileNode);
            } else {
                adapter.activity.adapter.deselectItem(fileNode.nid);
            }

            adapter.activity.adapter.notifyDataSetChanged();
        } else {
            // appContext is cast to Activity, so it must hold an Activity instance or the cast
            // throws.
            GalleryActivity.launch((Activity)adapter.activity.appContext, adapter.activity.adapter.getItems(), position, "CloudAlbumNodeActivity");
        }
    }
}
