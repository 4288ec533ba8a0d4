/*
 * Long-press handler for a photo cell. In normal mode it fires 0xaf00002 on the adapter's action
 * listener, toggles the photo in the adapter's selected map, updates the cell's check mark and
 * reports the new selection. In any other mode it returns false, leaving the long press
 * unconsumed.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

class PhotoLongClickListener implements android.view.View.OnLongClickListener {

    final PhotoGridAdapter owner;
    final FileNode item;
    final PhotoView photoView;

    PhotoLongClickListener(PhotoGridAdapter photoGridAdapter, FileNode file, PhotoView imageView) {
        owner = photoGridAdapter;
        item = file;
        photoView = imageView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(owner.mode == PhotoGridAdapter.MODE_NORMAL){
            owner.actionListener.actionPerformed(0xaf00002);
            boolean isSelected = owner.isSelected(item.nid);
            if (isSelected) {
                owner.selected.remove(item.nid);
                isSelected = false;
            } else {
                owner.selected.put(item.nid, item);
                isSelected = true;
            }
            photoView.setCheck(isSelected);
            owner.notifySelectionChanged();
            return true;
        }
        return false;
    }

}
