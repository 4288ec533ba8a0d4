package com.qihoo.yunpan.phone.misc;

/**
 * Listener for selecting an item.
 */
public interface OnIndexSelectListener
{
    /**
     * Receives the chosen position, or -1 when a view without a submenu was clicked.
     */
    void onIndexSelected(int index);
}
