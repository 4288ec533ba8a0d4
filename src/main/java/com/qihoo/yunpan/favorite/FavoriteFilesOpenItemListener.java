/*
 * Opens the favorite file for a tapped row. The holder's position selects the cursor row,
 * NodeTable.readNode builds a FileNode from it, and an OpenNodeTask starts for the fragment's
 * activity with a callback that redraws the list on success.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.phone.fragment.task.OpenNodeTask;

class FavoriteFilesOpenItemListener implements View.OnClickListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesOpenItemListener(FavoriteFilesFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        int position = ((FavoriteItemViewHolder) view.getTag()).position;
        Cursor cursor = (Cursor) this.fragment.adapter.getItem(position);

        new OpenNodeTask(this.fragment.getActivity(), NodeTable.readNode(cursor, new FileNode(), true), new FavoriteFilesOpenCallback(this)).start();
    }
}
