/*
 * Turns touch gestures on the album view into pressed-state changes and into calls to the
 * fragment's click and long-click handlers. Each gesture is logged with the current thread id, and
 * moves are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.ui.SimpleGestureListener;
import com.fenredex.api.util.Logger;

class ImageListGestureListener extends SimpleGestureListener {
    final FileCategoryImageListFragment fragment;

    ImageListGestureListener(FileCategoryImageListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onDown(int primaryItemIndex) {
        Logger.debug("AlbumView", "Thread:" + Thread.currentThread().getId() + " onDown: index=" + primaryItemIndex);
        fragment.albumView.setPressedIndex(primaryItemIndex);
    }

    @Override
    public void onUp(boolean followedByLongPress) {
        Logger.debug("AlbumView", "Thread:" + Thread.currentThread().getId() + " onUp: followedByLongPress=" + followedByLongPress);
        // When a long press follows, the pressed index is cleared with -1 instead of doing the
        // normal press-up.
        if (followedByLongPress) {
            fragment.albumView.setPressedIndex(-1);
        } else {
            fragment.albumView.setPressedUp();
        }
    }

    @Override
    public void onSingleTapUp(int index) {
        Logger.debug("AlbumView", "Thread:" + Thread.currentThread().getId() + " onSingleTapUp: index=" + index);
        // The fragment's item handler receives the list view, the constant 3 and the album index;
        // long taps below pass the same arguments to the long-click handler.
        fragment.onItemClick(fragment.listView, 3, index);
    }

    @Override
    public void onLongTap(int index) {
        Logger.debug("AlbumView", "Thread:" + Thread.currentThread().getId() + " onLongTap: index=" + index);
        fragment.onItemLongClick(fragment.listView, 3, index);
    }

    @Override
    public void onMove(int start, int num, int dir) {

    }
}
