package com.qihoo.yunpan.album.adapter;

/**
 * 照片浏览视图点击监听接口。
 */
public interface OnNodeClickListener {

    /**
     * 响应点击。
     *
     * @param position 位置。
     */
    void onItemClick(int position);
}
