package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Same shape as DragCallback, with moved and flag methods.
 */
public interface SwipeCallback {

    public static final int MODE_FIRST = 0;

    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;

    public void onItemMoved(View item, int srcPosition, int dstPosition);

    public int getItemFlags(int position);

}
