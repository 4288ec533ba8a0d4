/*
 * Item click handler for the text list. Outside mode 0 it forwards the click to the adapter's
 * click listener. In mode 0 it either changes an existing selection or, when nothing is selected,
 * opens the tapped item in the show activity.
 */
package com.qihoo.yunpan.favorite;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

class FavoriteTextListItemSelectListener implements OnItemClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListItemSelectListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any mode other than 0 reuses the adapter's row click handling.
        if (fragment.mode != 0) {
            fragment.adapter.getClickListener().onClick(view);
        } else {
            FavoriteTextHolder holder = (FavoriteTextHolder) view.getTag();
            if (holder != null) {
                // When items are selected, a tap toggles this item; dropping to zero selections
                // returns to mode 0, otherwise the selection display is refreshed.
                if(fragment.adapter.getSelectedCount() > 0) {
                    fragment.adapter.toggleSelection(holder.item);
                    int count = fragment.adapter.getSelectedCount();
                    if(count == 0 ) {
                        fragment.setMode(0);
                    } else {
                        fragment.updateSelection(-1);
                    }
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    // The item is passed under "content_key" and started with REQUEST_SHOW from
                    // the fragment's activity, so that activity receives the result.
                    Intent i = new Intent();
                    i.setComponent(new ComponentName(fragment.getActivity(),FavoriteTextShowActivity.class));
                    i.putExtra("content_key", holder.item);
                    fragment.getActivity().startActivityForResult(i,FavoriteTextListFragment.REQUEST_SHOW);
                }
               
            }
        }
    }
}
