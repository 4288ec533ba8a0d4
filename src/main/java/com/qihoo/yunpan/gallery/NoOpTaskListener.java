/*
 * Save-complete listener with an empty onSaved. It is given to SaveToPanHelper so that a save from
 * the gallery starts no follow-up.
 */
package com.qihoo.yunpan.gallery;

import com.qihoo.yunpan.group.activity.SaveCompleteListener;

class NoOpTaskListener implements SaveCompleteListener {
    final GalleryFragment fragment;

    NoOpTaskListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaved() {

    }
}
