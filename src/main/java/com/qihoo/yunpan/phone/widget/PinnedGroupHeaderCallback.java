/*
 * Contract an expandable list's adapter implements so PinnedHeaderExpandableListViewFixedTouch can
 * ask each position's header state and bind the pinned header.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Pinned-header states 0 to 2, as PinnedHeaderExpandableListViewFixedTouch reads them from getItemType.
 */
public interface PinnedGroupHeaderCallback {

    public static final int PINNED_HEADER_GONE = 0;

    /**
     * The order differs from PinnedHeaderCallback, where 1 is visible and 2 is pushed up.
     */
    public static final int PINNED_HEADER_PUSHED_UP = 1;

    public static final int PINNED_HEADER_VISIBLE = 2;

    /**
     * The list passes the header's top in pixels as dstPosition.
     */
    public void onItemEvent(View item, int srcPosition, int dstPosition);

    public int getItemType(int position);

}
