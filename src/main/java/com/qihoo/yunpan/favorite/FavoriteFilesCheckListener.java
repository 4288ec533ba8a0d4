/*
 * Handles taps on a favorite row's checkbox. The row comes from the holder tag's position, and its
 * node id from cursor column 4. When the tapped row is the only selected one and the fragment's
 * currentMode is 1, the tap dispatches a node-manager event and switches the fragment to mode 0
 * instead of toggling. Every other tap toggles the id, updates the selection UI and redraws; with
 * a selection count other than one it first enters mode 1 if the adapter is not already in
 * selection mode.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;

class FavoriteFilesCheckListener implements View.OnClickListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesCheckListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String nodeId;
        int position = ((FavoriteItemViewHolder) view.getTag()).position;
        Cursor cursor = (Cursor) this.fragment.adapter.getItem(position);
        nodeId = cursor.getString(4);
        if (this.fragment.adapter.getSelectedCount() == 1) {
            if (this.fragment.adapter.getSelectedKeys().contains(nodeId)) {
                if (this.fragment.currentMode == 1) {
                    this.fragment.cloudManager.getNodeManager().dispatch(281804802, new Object[0]);
                    this.fragment.setMode(0);
                } else {
                    this.fragment.adapter.toggleSelection(nodeId);
                    this.fragment.updateSelectionUi();
                    this.fragment.adapter.notifyDataSetChanged();
                }
            } else {
                this.fragment.adapter.toggleSelection(nodeId);
                this.fragment.updateSelectionUi();
                this.fragment.adapter.notifyDataSetChanged();
            }
        } else {
            if (!this.fragment.adapter.isSelectionMode()) {
                this.fragment.setMode(1);
            }
            this.fragment.adapter.toggleSelection(nodeId);
            this.fragment.updateSelectionUi();
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
