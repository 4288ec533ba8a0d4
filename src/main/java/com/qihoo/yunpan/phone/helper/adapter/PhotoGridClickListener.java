/*
 * Handles a tap on one photo cell according to the owning PhotoGridAdapter's mode. In MODE_NORMAL
 * it forwards the file and its coordinates to the adapter's action listener. In MODE_SELECT it
 * adds or removes the file in the adapter's selected map, keyed by nid, and updates the cell's
 * check mark before notifying the adapter. Any other mode value makes the tap do nothing.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

/**
 * Tap on an available photo. In normal mode it reports the section and row to the listener; in
 * select mode it toggles selection.
 */
class PhotoGridClickListener implements android.view.View.OnClickListener {

    final PhotoGridAdapter owner;
    final int position;
    final int groupPosition;
    final FileNode item;
    final PhotoView photoView;

    PhotoGridClickListener(PhotoGridAdapter photoGridAdapter, int section, int row, FileNode file, PhotoView imageView) {
        owner = photoGridAdapter;
        // The section argument is stored in position and the row in groupPosition, and
        // actionPerformed receives them in that order.
        position = section;
        groupPosition = row;
        item = file;
        photoView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (owner.mode == PhotoGridAdapter.MODE_NORMAL) {
            // Throws if no action listener has been set.
            owner.actionListener.actionPerformed(0xaf00001, position, groupPosition, item);
        } else  if(owner.mode == PhotoGridAdapter.MODE_SELECT){
            boolean isSelected = owner.isSelected(item.nid);
            if (isSelected) {
                owner.selected.remove(item.nid);
                isSelected = false;
            } else {
                owner.selected.put(item.nid, item);
                isSelected = true;
            }
            // Updates the cell directly instead of redrawing the whole grid.
            photoView.setCheck(isSelected);
            owner.notifySelectionChanged();
        }
    }

}
