/*
 * Click handler for one photo cell of the cloud album adapter. It reads the owner's mode on each
 * tap: mode 1 reports the tap upward and mode 2 toggles the photo in the owner's shared selection
 * map.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

class AlbumClickListener implements OnClickListener {
    final CloudAlbumPhotoAdapter owner;
    final int groupPosition;
    final int childPosition;
    final FileNode item;
    final PhotoView photoView;

    AlbumClickListener(CloudAlbumPhotoAdapter owner,
            int group,int posi,FileNode item,PhotoView pv) {
        this.owner = owner;
        this.groupPosition=group;
        this.childPosition=posi;
        this.item=item;
        this.photoView=pv;
    }

    @Override
    public void onClick(View view) {
        // Mode 1 passes the group position, child position and node to the adapter's listener.
        // Mode 2 toggles the selection, and any other mode ignores the click.
        if (owner.mode == 1){
            owner.listener.actionPerformed(183500801, groupPosition, childPosition,item);
        }else if(owner.mode==2){
            // Selection is keyed by the node's nid, so two nodes with the same nid count as one
            // entry.
            boolean isSelected = owner.selectedItems.containsKey(item.nid);
            if (isSelected)
                owner.selectedItems.remove(item.nid);
            else
                owner.selectedItems.put(item.nid, item);
            // The check mark shows the state after the toggle, the negation of what was read
            // before it, and then the adapter is notified.
            photoView.setCheck(!isSelected);
            owner.notifySelectionChanged();
        }
    }
}
