/*
 * Turns a tap on a node row into the screen's result. The row's view holder, stored as the view's
 * tag, gives the adapter position. The node at that position is returned under the "node" extra
 * with RESULT_OK, and then the screen closes.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumNodeSelectViewHolder;
import com.qihoo.yunpan.core.beans.FileNode;

class AlbumNodeSelectClickListener implements View.OnClickListener {
    final AlbumNodeSelectActivity activity;
    AlbumNodeSelectClickListener(AlbumNodeSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AlbumNodeSelectViewHolder viewHolder = (AlbumNodeSelectViewHolder) v.getTag();
        // Views without a holder tag are ignored, and the screen stays open.
        if (viewHolder != null) {
            Intent data = new Intent();
            FileNode node = (FileNode)activity.nodeAdapter.getItem(viewHolder.position);
            data.putExtra("node", node);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
