package com.qihoo.yunpan.phone.widget;

/**
 * 选择栏的全选与返回 (the same callbacks as ActionBarListener).
 */
public interface OnSelectBarListener extends ActionBarListener {
}
