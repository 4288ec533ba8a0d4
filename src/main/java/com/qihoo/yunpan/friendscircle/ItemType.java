package com.qihoo.yunpan.friendscircle;

/**
 * Defines the row view type codes for the friends-circle list: plain posts and posts with images.
 */
public interface ItemType {

    //列表项类型
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_IMAGE = 1;
}
