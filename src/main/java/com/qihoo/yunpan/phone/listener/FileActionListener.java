/*
 * Implemented to hear a row's long press, with type and position.
 */
package com.qihoo.yunpan.phone.listener;

import android.view.View;

/**
 * 文件列表项的长按
 */
public interface FileActionListener {
    void onItemLongClick(View view, int type, int position);
}
