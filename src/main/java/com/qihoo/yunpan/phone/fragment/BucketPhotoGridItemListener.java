/*
 * Routes touch events from a grouped photo grid to the owning BucketPhotoFragmentEx. Presses drive
 * the grid controller's highlighted cell. Clicks and long clicks toggle the selection of one photo
 * or, when item is -3, of the whole group.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.ui.GridItemListener;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;

class BucketPhotoGridItemListener extends GridItemListener {
    final BucketPhotoFragmentEx fragment;

    BucketPhotoGridItemListener(BucketPhotoFragmentEx f) {
        this.fragment = f;
    }

    @Override
    public void onItemPressed(int group, int item) {
        // Negative item values are not cells, so only real indices get highlighted.
        if (item > -1) {
            this.fragment.gridController.setPressedIndex(item);
        }
    }

    @Override
    public void onItemMoved(int group, int item, int offset) {
    }

    @Override
    public void onPressStateChanged(boolean pressed) {
        // Entering the pressed state clears any highlight with -1, and leaving it goes through
        // resetPressed.
        if (pressed) {
            this.fragment.gridController.setPressedIndex(-1);
            return;
        }
        this.fragment.gridController.resetPressed();
    }

    @Override
    public void onItemClick(int group, int item) {
        if (item > -1) {
            PhotoItem photoItem = this.fragment.adapter.getPhoto(group, item);
            // A position without a photo behind it is consumed without toggling anything.
            if (photoItem != null) {
                this.fragment.adapter.toggleItem(photoItem);
            }
            return;
        }
        if (item == -3) {
            this.fragment.adapter.toggleGroup(group);
            return;
        }
    }

    @Override
    public void onItemLongClick(int group, int item) {
        // A long click acts exactly like a click.
        this.onItemClick(group, item);
    }
}
