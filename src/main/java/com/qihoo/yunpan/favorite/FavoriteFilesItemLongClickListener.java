/*
 * Handles a long press on the file favourites list. Only when nothing is selected does it put the
 * pressed row's key into the adapter's selection, switch the fragment to mode 1, refresh the
 * selection UI and redraw.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press outside selection selects the pressed file and enters selection mode.
 */
class FavoriteFilesItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesItemLongClickListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.adapter.getSelectedCount() <= 0) {
            FavoriteItemViewHolder holder = (FavoriteItemViewHolder) view.getTag();
            if (holder != null) {
                // The row is found through the holder's stored position, not the position
                // argument, and column 4 of that cursor is the key that gets toggled.
                Cursor cursor = (Cursor) fragment.adapter.getItem(holder.position);
                fragment.adapter.toggleSelection(cursor.getString(4));
                fragment.setMode(1);
                fragment.updateSelectionUi();
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // True is returned even when a selection is already active, so the press is still
        // consumed.
        return true;
    }
}
