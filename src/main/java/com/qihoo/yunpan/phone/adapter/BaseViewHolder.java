package com.qihoo.yunpan.phone.adapter;

/**
 * 列表项视图的持有者基类
 */
public class BaseViewHolder {
}
