/*
 * Reports an item view's event with source and destination positions and returns a type for each
 * position.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Same methods as PinnedGroupHeaderCallback.
 */
public interface ItemCallback {

    public static final int MODE_FIRST = 0;

    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;

    public void onItemEvent(View item, int srcPosition, int dstPosition);

    public int getItemType(int position);

}
