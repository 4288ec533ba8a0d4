/*
 * Long-press handler for a photo cell. It acts only while the owner is in mode 1: it notifies the
 * adapter's listener, then toggles the photo in the shared selection map keyed by nid.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

class AlbumLongClickListener implements OnLongClickListener {
    final CloudAlbumPhotoAdapter owner;
    final FileNode item;
    final PhotoView photoView;

    AlbumLongClickListener(CloudAlbumPhotoAdapter adapter,
            FileNode item,PhotoView pv) {
        this.owner= adapter;
        this.item=item;
        this.photoView=pv;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so no click follows it. In other modes false lets
        // normal click handling run.
        if (owner.mode==1){
            owner.listener.actionPerformed(183500802);
            boolean isSelected = owner.selectedItems.containsKey(item.nid);
            if (isSelected)
                owner.selectedItems.remove(item.nid);
            else
                owner.selectedItems.put(item.nid, item);
            // The check mark is set to the new state, the opposite of the one read before the
            // toggle.
            photoView.setCheck(!isSelected);
            owner.notifySelectionChanged();
            return true;
        }else
            return false;
    }
}
