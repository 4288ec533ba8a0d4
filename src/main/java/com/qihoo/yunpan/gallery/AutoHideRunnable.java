/*
 * Hides the gallery fragment's menu, but only while its views exist, the pager still shows the
 * start position, and no user action has set actionInProgress.
 */
package com.qihoo.yunpan.gallery;

class AutoHideRunnable implements Runnable {
    final GalleryFragment fragment;

    AutoHideRunnable(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If onDestroyView has already nulled the pager, or the view is gone, there is nothing to
        // hide.
        if (null == fragment.galleryView || null == fragment.pager) {
            return;
        }
        // Once the user has paged away from the start item, the menu is left as it is.
        if (fragment.pager.getCurrentItem() != fragment.startPosition) {
            return;
        }
        if (!fragment.actionInProgress) {
            fragment.setMenuShown(false);
        }
    }
}
