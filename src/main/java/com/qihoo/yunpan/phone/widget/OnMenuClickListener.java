package com.qihoo.yunpan.phone.widget;

/**
 * 工具栏按钮点击, by the button's bit (the same callback as OnIndexClickListener).
 */
public interface OnMenuClickListener extends OnIndexClickListener {
}
