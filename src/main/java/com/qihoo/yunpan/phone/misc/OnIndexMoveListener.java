package com.qihoo.yunpan.phone.misc;

/**
 * Listener for moving an item from one index to another.
 */
public interface OnIndexMoveListener
{
    /**
     * Receives the old and new positions of a moved item.
     */
    void onIndexMoved(int fromIndex, int toIndex);
}
