/*
 * Holds one grid cell's image view and its index; click listeners use the index to tell photos
 * apart from the add cell.
 */
package com.qihoo.yunpan.friendscircle;

import android.widget.ImageView;

public class ImageItemHolder
{
    final EditImageGridAdapter owner;
    
    public ImageItemHolder(EditImageGridAdapter owner)
    {
        this.owner = owner;
    }
    
    ImageView imageView;
    public int position;
    
}
