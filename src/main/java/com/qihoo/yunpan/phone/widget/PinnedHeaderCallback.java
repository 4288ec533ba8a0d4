/*
 * Contract a list adapter implements so PinnedHeaderListView can ask each row's header state and
 * fill the pinned header.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Pinned-header states 0 to 2, as PinnedHeaderListView reads them from getItemFlags.
 */
public interface PinnedHeaderCallback {

    public static final int PINNED_HEADER_GONE = 0;

    /**
     * Values 1 and 2 are swapped compared with PinnedGroupHeaderCallback.
     */
    public static final int PINNED_HEADER_VISIBLE = 1;

    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * dstPosition is the header's top in pixels: 0, or negative while pushed up.
     */
    public void onItemMoved(View item, int srcPosition, int dstPosition);

    public int getItemFlags(int position);

}
