/*
 * Listener interface that adds a click callback receiving the MediaUriResolver of the clicked
 * item.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;

public interface ItemClickListener extends AlbumItemClickListener
{

    public abstract void onItemClick(MediaUriResolver mediauriresolver);
}
