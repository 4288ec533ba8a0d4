/*
 * Long press on a text list row starts a selection: when nothing is selected yet, it selects the
 * pressed row's item and switches the fragment to mode 1.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

class FavoriteTextListItemLongClickListener implements OnItemLongClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListItemLongClickListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // When a selection already exists, the press changes nothing and is only consumed.
        if(fragment.adapter.getSelectedCount() > 0) {
        } else {
            FavoriteTextHolder holder = (FavoriteTextHolder) view.getTag();
            if (holder != null) {
                fragment.adapter.toggleSelection(holder.item);
                fragment.adapter.notifyDataSetChanged();
                fragment.setMode(1);
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
