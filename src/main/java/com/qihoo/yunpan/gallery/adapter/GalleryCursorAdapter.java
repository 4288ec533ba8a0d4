/*
 * Backs the gallery pager with a Cursor. getCount reads the row count, and getItem moves to the
 * row and reads a FileNode through NodeTable, so every page bind creates a new node object.
 * setData swaps in the cursor and refreshes; with no cursor, the pager has no pages.
 */
package com.qihoo.yunpan.gallery.adapter;

import android.content.Context;
import android.database.Cursor;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.NodeTable;

public class GalleryCursorAdapter extends GalleryBaseAdapter {

    public GalleryCursorAdapter(Context context) {
        super(context);
    }

    /**
     * The field is public, and assigning it directly skips the refresh that setData performs.
     */
    public Cursor cursor;

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public FileNode getItem(int position) {

        FileNode in = null;
        if (cursor != null) {
            // The cursor is moved first because readNode reads whatever row the cursor is
            // currently on.
            cursor.moveToPosition(position);
            in = NodeTable.readNode(cursor, null, true);
        }
        return in;
    }

    @Override
    public void setItem(FileNode item) {

    }

    @Override
    public void setData(Object data) {
        this.cursor = (Cursor) data;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getData() {
        return cursor;
    }

    @Override
    public int getViewType() {
        return TYPE_CURSOR;
    }
}
