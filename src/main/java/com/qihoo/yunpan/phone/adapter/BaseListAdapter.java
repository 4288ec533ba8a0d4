package com.qihoo.yunpan.phone.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类: the click hooks its rows call back into.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected void onItemClick(View view, int position) {
    }

    protected boolean onItemLongClick(View view, int position) {
        return false;
    }

    protected void onViewClick(View view, int position) {
    }
}
