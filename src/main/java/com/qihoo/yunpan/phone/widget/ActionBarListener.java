/*
 * Receives the multi-select bar's select-all intent and its back press.
 */
package com.qihoo.yunpan.phone.widget;

/**
 * 多选栏的全选与返回按钮
 */
public interface ActionBarListener {
    void onSelectAllClick(boolean isSelectedAll);

    void onBackClick();
}
