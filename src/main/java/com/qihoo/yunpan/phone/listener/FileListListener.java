/*
 * Implemented to hear a row's click, with type and position.
 */
package com.qihoo.yunpan.phone.listener;

import android.view.View;

/**
 * 文件列表项的点击
 */
public interface FileListListener {
    void onItemClick(View view, int type, int position);
}
