/*
 * Listens for media data loading and redraws the fragment's grid once a load ends; the start
 * callback does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.media.DataLoadListener;

class BucketPhotoListener implements DataLoadListener {
    final BucketPhotoFragmentEx fragment;

    BucketPhotoListener(BucketPhotoFragmentEx bucketphotofragmentex) {
        super();
        fragment = bucketphotofragmentex;
    }

    @Override
    public void onLoadStarted() {

    }

    /**
     * The grid is refreshed whatever flag says.
     */
    public void onLoadFinished(boolean flag)
    {
        fragment.gridLayout.refresh();
    }
}
