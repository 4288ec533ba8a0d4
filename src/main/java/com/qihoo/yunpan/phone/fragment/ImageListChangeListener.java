/*
 * For every data change, whatever its index, calls notifyDataSetChanged on the fragment's album
 * data helper. Media updates are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ImageListObserver;

class ImageListChangeListener implements ImageListObserver {
    final FileCategoryImageListFragment fragment;

    ImageListChangeListener(FileCategoryImageListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onDataChanged(int index) {
        fragment.albumDataHelper.notifyDataSetChanged();
    }

    @Override
    public void onMediaUpdated(MediaPath p, boolean forward) {
    }
}
