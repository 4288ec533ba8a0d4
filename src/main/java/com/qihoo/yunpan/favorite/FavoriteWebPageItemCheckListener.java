/*
 * Handles checkbox taps on web-page favorites: toggles the holder's item, then uses the new
 * selection count to move the fragment between normal and edit mode, and redraws the list.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteWebPageHolder;

class FavoriteWebPageItemCheckListener implements View.OnClickListener {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageItemCheckListener(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FavoriteWebPageHolder holder = (FavoriteWebPageHolder) view.getTag();
        // A view without a holder tag is ignored.
        if (holder != null) {
            this.fragment.adapter.toggleSelection(holder.item);
            int selectedCount = this.fragment.adapter.getSelectedCount();
            // Unchecking the last item leaves edit mode; outside edit mode only the selection UI
            // is refreshed.
            if (selectedCount == 0) {
                if (this.fragment.mode == FavoriteWebPageTabFragment.MODE_EDIT) {
                    this.fragment.setMode(FavoriteWebPageTabFragment.MODE_NORMAL);
                } else {
                    this.fragment.updateSelectionUi();
                }
            } else if (selectedCount == 1 && this.fragment.mode == FavoriteWebPageTabFragment.MODE_NORMAL) {
                this.fragment.setMode(FavoriteWebPageTabFragment.MODE_EDIT);
                this.fragment.updateSelectionUi();
            } else {
                this.fragment.updateSelectionUi();
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
