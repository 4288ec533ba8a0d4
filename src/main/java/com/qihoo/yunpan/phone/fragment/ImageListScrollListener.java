/*
 * Scroll handler for the image list. On every scroll-state change, whether scrolling starts or
 * stops, it resets the title offset to 0 and refreshes the album layout's visible items;
 * scroll-begin is ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.event.ScrollListener;

class ImageListScrollListener implements ScrollListener {
    final FileCategoryImageListFragment fragment;

    ImageListScrollListener(FileCategoryImageListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollBegin() {
    }

    @Override
    public void onScrollStateChanged(boolean isStop) {
        this.fragment.titleView.setTitleOffset(0);
        this.fragment.albumLayout.refreshVisibleItems();
    }

}
