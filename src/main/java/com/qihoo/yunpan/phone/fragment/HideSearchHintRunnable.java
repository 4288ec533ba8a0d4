/*
 * Hides the fragment's search overlay when run, and does nothing if the overlay view does not
 * exist yet.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class HideSearchHintRunnable implements Runnable {
    final FileCategoryListFragment fragment;

    HideSearchHintRunnable(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void run() {
        if (fragment.overlayText != null) fragment.overlayText.setVisibility(View.GONE);
    }
}
