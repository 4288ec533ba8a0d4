/*
 * Receives selection events for the bucket photo view through the SelectionListener interface;
 * both callbacks return without acting, so changes to the selection count or to single items
 * trigger nothing here.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.media.MediaPath;
import com.fenredex.api.ui.SelectionListener;

class BucketPhotoAdapterListener implements SelectionListener {
    final BucketPhotoFragmentEx fragment;

    BucketPhotoAdapterListener(BucketPhotoFragmentEx bucketphotofragmentex) {
        super();
        fragment = bucketphotofragmentex;
    }

    public void onSelectionCountChanged(int i)
    {
    }

    public void onItemSelectionChanged(MediaPath mediapath, boolean flag)
    {
    }
}
