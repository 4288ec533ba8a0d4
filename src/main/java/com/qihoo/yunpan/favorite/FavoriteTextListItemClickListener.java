/*
 * Click handler for a text list row. It toggles the row holder's item in the adapter's selection,
 * moves the fragment between mode 0 and mode 1 by the selected count, and then redraws the list.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

/**
 * item点击
 */
class FavoriteTextListItemClickListener implements OnClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListItemClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FavoriteTextHolder holder = (FavoriteTextHolder) v.getTag();
        // Views without a holder tag are ignored.
        if (holder != null) {
            fragment.adapter.toggleSelection(holder.item);
            int count = fragment.adapter.getSelectedCount();
            if (count == 0) {
                // Deselecting the last item in mode 1 returns to mode 0; in any other mode only
                // the selection display is updated.
                if(fragment.mode  == 1) {
                    fragment.setMode(0);
                } else {
                    fragment.updateSelection(-1);
                }
               
            } else {
                // The first selection made in mode 0 switches to mode 1, and the selection display
                // is refreshed in either case.
                if (count == 1 && fragment.mode == 0) {
                    fragment.setMode(1);
                }
                fragment.updateSelection(-1);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
