package com.qihoo.yunpan.phone.adapter;

/**
 * 列表项视图的持有者基类: holds the position of the row it is bound to.
 */
public class BaseViewHolder {
    /**
     * Must be reassigned on every bind, because positionOf trusts this over the list.
     */
    public int position;
}
