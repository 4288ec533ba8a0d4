package com.qihoo.yunpan.album.adapter;

/**
 * 照片浏览视图长按监听接口。
 */
public interface OnNodeLongClickListener {

    /**
     * 响应长按。
     *
     * @param position 位置。
     */
    void onItemLongClick(int position);
}
