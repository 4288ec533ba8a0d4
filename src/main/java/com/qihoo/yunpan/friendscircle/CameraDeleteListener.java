/*
 * Confirms the deletion of one picked photo. After the user agrees, the entry at the tapped
 * holder's position is removed from the activity's selectedImages.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

class CameraDeleteListener implements DialogInterface.OnClickListener
{
    final CameraItemClickListener parent;
    final ImageItemHolder holder;
    
    CameraDeleteListener(CameraItemClickListener parent, ImageItemHolder holder)
    {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        parent.activity.selectedImages.remove(holder.position);
        // Handing the shortened list back to the adapter makes the grid redraw without the removed
        // cell.
        parent.activity.imageAdapter.setImages(parent.activity.selectedImages);
    }
}
