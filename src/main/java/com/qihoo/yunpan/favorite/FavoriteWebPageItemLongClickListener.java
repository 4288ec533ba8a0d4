/*
 * A long press starts edit mode with the pressed item selected, but only while nothing is
 * selected; during an existing selection it changes nothing. It returns true in every case, which
 * consumes the event so no ordinary item click follows.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteWebPageHolder;

class FavoriteWebPageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageItemLongClickListener(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rawId) {
        if (this.fragment.adapter.getSelectedCount() <= 0) {
            FavoriteWebPageHolder holder = (FavoriteWebPageHolder) view.getTag();
            if (holder != null) {
                this.fragment.adapter.toggleSelection(holder.item);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.setMode(FavoriteWebPageTabFragment.MODE_EDIT);
            }
        }
        return true;
    }
}
